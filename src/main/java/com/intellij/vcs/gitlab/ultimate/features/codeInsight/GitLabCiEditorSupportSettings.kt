/*
 * Gates GitLab CI code insight: both overloads require the registry flag and a GitLab CI file.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiUtilCore
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.plugins.gitlab.ui.isGitlabCiFile

@ApiStatus.Internal
fun isGitLabCiCodeInsightApplicable(psiElement: PsiElement): Boolean {
  if (!isGitlabEditorSupportEnabled()) return false
  // Elements with no virtual file yield false.
  val virtualFile = PsiUtilCore.getVirtualFile(psiElement) ?: return false
  return virtualFile.isGitlabCiFile
}

@ApiStatus.Internal
fun isGitLabCiCodeInsightApplicable(virtualFile: VirtualFile): Boolean {
  return isGitlabEditorSupportEnabled() && virtualFile.isGitlabCiFile
}

private fun isGitlabEditorSupportEnabled(): Boolean {
  // Falls back to false when the key is absent, so support stays off unless enabled.
  return Registry.`is`("gitlab.ci.editor.support", false)
}
