/*
 * Turns the text of a YAML reference into the PSI file of the matching GitHub action's metadata.
 * The text goes through the project's GitHubActionsCatalog to a file URL, then the virtual file
 * system, then PSI.
 */
package com.intellij.vcs.github.ultimate.ide.psi

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReferenceBase
import com.intellij.vcs.github.ultimate.cache.GitHubActionsCatalog
import org.jetbrains.yaml.psi.YAMLPsiElement

abstract class BaseActionFilePsiReference(element: YAMLPsiElement, soft: Boolean) : PsiReferenceBase<YAMLPsiElement>(element, soft) {
  protected fun getActionFile(project: Project, referenceText: String): PsiFile? {
    // Returns null when the catalog has no metadata for the text or the metadata has no file URL.
    val actionFileUrl = project.service<GitHubActionsCatalog>().resolveActionMetadata(referenceText)?.fileUrl ?: return null
    val actionFile = VirtualFileManager.getInstance().findFileByUrl(actionFileUrl) ?: return null
    // A virtual file that is no longer valid is rejected before PsiManager is asked for it.
    if (!actionFile.isValid) return null
    return PsiManager.getInstance(project).findFile(actionFile)
  }
}
