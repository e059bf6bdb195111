package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

// Matches a job's stage key path, e.g. "build-job.stage"
private val JOB_STAGE_REGEX = "[\\w-]+\\.stage".toRegex()
