/*
 * Gives YAML elements a reference to the action description file that the actions catalog records
 * for their text. If that file is missing, the reference asks the catalog to reload the data.
 */
package com.intellij.vcs.github.ultimate.features.ide.psi

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReferenceBase
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import org.jetbrains.yaml.psi.YAMLPsiElement

/**
 * Soft by default, so an unresolved reference is not highlighted as an error.
 */
open class FilePsiReference(
  element: YAMLPsiElement,
  soft: Boolean = true,
) : PsiReferenceBase<YAMLPsiElement>(element, soft) {
  override fun resolve(): PsiElement? = getFileByReference(element.project, element.text)

  /**
   * Returns a PSI file only when the catalog metadata has a file URL that the VFS finds and that
   * is still valid. Otherwise it starts an asynchronous reload with the cached file deleted and
   * returns null, so resolving fails now and may succeed once the reload is done.
   */
  fun getFileByReference(project: Project, referenceText: String): PsiFile? {
    val actionsCatalog = project.service<GitHubActionsCatalog>()
    val actionFile = actionsCatalog.resolveActionMetadata(referenceText)?.fileUrl?.let { url ->
      VirtualFileManager.getInstance().findFileByUrl(url)
    }
        
    return when {
      actionFile?.isValid == true -> {
        PsiManager.getInstance(project).findFile(actionFile)
      }
      else -> {
        actionsCatalog.reloadActionDataAsync(referenceText, deleteCachedFile = true)
        null
      }
    }
  }
}
