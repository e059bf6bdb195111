/*
 * Base for local inspections that only run on files where GitLab CI code insight applies.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.psi.PsiFile

internal abstract class GitLabCiInspectionBase : LocalInspectionTool() {
  override fun isAvailableForFile(file: PsiFile): Boolean {
    return isGitLabCiCodeInsightApplicable(file)
  }
}
