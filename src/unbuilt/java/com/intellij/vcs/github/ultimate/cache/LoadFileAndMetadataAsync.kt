/*
 * Resolves an action reference to its cached file, records the file URL and the version in catalog
 * state, then computes the action's metadata.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.vcs.github.ultimate.cache.metadata.GitHubActionMetadata

internal suspend fun GitHubActionsCatalog.loadFileAndMetadataAsync(actionReference: String): GitHubActionMetadata? {
  fileLogger().debug("Resolving action metadata for $actionReference")
  // No URL means the file could not be fetched, so there is no metadata and state is left
  // untouched.
  val fileUrl = fetchActionFileAndGetUrl(actionReference)
                ?: return null
  // Refreshing makes a newly written file visible to the VFS; a missing or invalid file also
  // yields null.
  val file = VirtualFileManager.getInstance()
               .refreshAndFindFileByUrl(fileUrl)
               .takeIf { it?.isValid == true }
             ?: return null

  state.registerActionFile(actionReference, file.url)

  val (actionRef, version) = splitActionReference(actionReference)
  state.addVersion(actionRef, version)

  // Metadata is computed inside a read action so PSI and VFS can be read safely.
  return readAction {
    calculateAndCacheMetadata(file)
  }
}
