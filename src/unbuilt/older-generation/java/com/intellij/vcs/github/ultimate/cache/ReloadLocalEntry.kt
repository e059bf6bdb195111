/*
 * Schedules an asynchronous reload of a local action file's cache entry, but only for files in the
 * project on the local disk.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.application.readAction
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.vcs.github.ultimate.cache.providers.LocalActionsProvider

internal suspend fun GitHubActionsCatalog.reloadLocalEntry(
  actionFile: VirtualFile,
  localActionsProvider: LocalActionsProvider,
) {
  readAction { ProjectFileIndex.getInstance(project).isInProject(actionFile) } || return
  if (!actionFile.isInLocalFileSystem) return

  // A null reference means the provider could not map the file, so nothing is reloaded.
  localActionsProvider.constructActionReference(actionFile)?.let {
    reloadActionFileAsync(it)
  }
}
