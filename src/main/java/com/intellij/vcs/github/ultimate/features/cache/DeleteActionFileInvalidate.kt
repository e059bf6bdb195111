/*
 * Drops the cached PSI data of an action's file so it can be reparsed, resolving the PSI file in
 * the catalog's project.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.findPsiFile

class DeleteActionFileInvalidate(
  private val virtualFile: VirtualFile,
  private val actionReference: String,
  private val catalog: GitHubActionsCatalog
) : () -> Unit? {
  override fun invoke(): Unit? {
    fileLogger().debug("Invalidating file ${virtualFile.url} for action $actionReference")
    // The chain yields null, and nothing is cleared, when the file is invalid or has no PSI file.
    return virtualFile.takeIf { it.isValid }?.let {
      it.findPsiFile(catalog.project)
    }?.clearCaches()
  }
}
