/*
 * Deletes an action's file from the filesystem cache when invoked, passing the catalog as the
 * delete requestor; gives Unit on deletion and null when the file is no longer valid.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.vfs.VirtualFile

class DeleteActionFileDeleteFromCache(
  private val virtualFile: VirtualFile,
  private val actionReference: String,
  private val catalog: GitHubActionsCatalog
) : () -> Unit? {
  override fun invoke(): Unit? {
    fileLogger().debug("Deleting file ${virtualFile.url} for action $actionReference from filesystem cache")
    return virtualFile.takeIf { it.isValid }?.delete(catalog)
  }
}
