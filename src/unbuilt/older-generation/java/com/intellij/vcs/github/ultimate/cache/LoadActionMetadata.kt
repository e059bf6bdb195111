/*
 * Resolves metadata for an action reference, reusing a cached file path or loading the file into
 * the cache and recording its path. A missing or invalid file drops that reference's metadata and
 * yields null; otherwise the version and a document listener are registered and the built metadata
 * is stored in state.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.vcs.github.ultimate.cache.metadata.GitHubActionMetadata

private val LOG: Logger = fileLogger()

internal suspend fun GitHubActionsCatalog.loadActionMetadata(
  actionRef: String,
  version: String,
  actionReference: String,
): GitHubActionMetadata? {
  LOG.debug("Resolving action metadata for $actionRef@$version")
  val cache = state.referenceAndContent
  val filePath = cache[actionReference] ?: run {
    // If the action was already fetched to cache, we should reuse it.
    // Otherwise, load it into cache and remember where it was stored.
    loadFileToCache(actionReference)?.also {
      cache[actionReference] = it
    }
  } ?: return null

  // Refreshing before the lookup lets the VFS see files that were just written to disk outside it.
  val virtualFile = VirtualFileManager.getInstance().refreshAndFindFileByUrl(filePath)
  if (virtualFile == null || !virtualFile.isValid) run {
    deleteActionMetadata(actionReference)
    return null
  }

  state.addVersion(actionRef, version)
  state.addDocumentListener(actionReference, project)

  val metadata = metadataFactory.createMetadata(actionReference, virtualFile)
  return state.addMetadata(actionReference, metadata)
}
