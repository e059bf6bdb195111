/*
 * Drops cached metadata for a local action file that belongs to the project and sits on the local
 * disk; files the provider cannot map to a reference are ignored.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.application.readAction
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.vcs.github.ultimate.cache.providers.LocalActionsProvider

internal suspend fun GitHubActionsCatalog.deleteLocalEntry(
  actionFile: VirtualFile,
  localActionsProvider: LocalActionsProvider,
) {
  // Querying the project file index needs read access, so it runs inside readAction.
  readAction { ProjectFileIndex.getInstance(project).isInProject(actionFile) } || return
  if (!actionFile.isInLocalFileSystem) return

  localActionsProvider.constructActionReference(actionFile)?.let {
    deleteActionMetadata(it)
  }
}
