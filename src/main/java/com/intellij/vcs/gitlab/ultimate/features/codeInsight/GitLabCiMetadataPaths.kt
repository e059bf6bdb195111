package com.intellij.vcs.gitlab.ultimate.features.codeInsight

/**
 * Set of all common patterns of YAML path used in GitLab CI config.
 */
internal object GitLabCiMetadataPaths {
  /**
   * Each pattern is a top-level job key of word characters or hyphens followed by a dotted key
   * path, e.g. build.stage.
   */
  const val JOB_STAGE = "[\\w-]+\\.stage"
  const val JOB_NEEDS = "[\\w-]+\\.needs"
  const val JOB_NEEDS_JOB = "[\\w-]+\\.needs\\.job"
  const val JOB_SCRIPT = "[\\w-]+\\.script"
  const val JOB_BEFORE_SCRIPT = "[\\w-]+\\.before_script"
  const val JOB_AFTER_SCRIPT = "[\\w-]+\\.after_script"
  const val RULES_IF = "[\\w-]+\\.rules\\.if"
}
