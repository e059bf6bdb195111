/*
 * Resolves an action reference to a local project file, packaged as a suspend function object. It
 * strips the version from the reference and asks the provider for candidate URLs under each
 * project content root. It then returns the first candidate that the virtual file manager can
 * find, or null if none exists.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.vcs.github.ultimate.features.cache.splitActionReference
import kotlinx.coroutines.CoroutineScope

internal class ResolveLocalFile(
  private val actionReference: String,
  private val provider: LocalFilesProvider,
) : suspend (CoroutineScope) -> VirtualFile? {

  override suspend fun invoke(scope: CoroutineScope): VirtualFile? {
    // Only the action part is used, so every version of an action resolves to the same local
    // candidates.
    val (actionRef, _) = actionReference.splitActionReference()

    val allUrls = mutableListOf<String>()
    val contentRootUrls = ProjectRootManager.getInstance(provider.project).contentRootUrls
    contentRootUrls.forEach { root -> provider.collectPossibleUrls(allUrls, root, actionRef) }

    fileLogger().debug("Resolving local action: $actionReference")

    val vFileManager = VirtualFileManager.getInstance()
    // first candidate URL that points to an existing file wins
    return allUrls.asSequence()
      .mapNotNull { url -> vFileManager.findFileByUrl(url) }
      .firstOrNull()
  }
}
