/*
 * The single acceptance test shared by the injection contributor and the switch intention, so both
 * agree on which elements count as shell script.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.shell

import com.intellij.psi.PsiElement
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPaths.JOB_AFTER_SCRIPT
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPaths.JOB_BEFORE_SCRIPT
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPaths.JOB_SCRIPT
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.isGitLabCiCodeInsightApplicable
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.yamlKeysPattern
import org.jetbrains.yaml.psi.YAMLScalar

internal fun isAcceptableForShellScriptInjection(element: PsiElement): Boolean {
  // Elements where GitLab CI code insight doesn't apply are rejected before any path matching.
  if (!isGitLabCiCodeInsightApplicable(element)) return false
  // Keys, mappings and other non-scalar nodes are rejected, so only scalar values can be injected.
  if (element !is YAMLScalar) return false

  // Only scalars under a job's script, before_script or after_script keys are accepted
  return yamlKeysPattern(
    JOB_SCRIPT,
    JOB_BEFORE_SCRIPT,
    JOB_AFTER_SCRIPT
  ).accepts(element)
}
