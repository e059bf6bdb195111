/*
 * Resolves a local action reference to an action file by building a candidate URL for each content
 * root and known action file name, then returning the first one that exists.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.vcs.github.ultimate.cache.splitActionReference
import com.intellij.vcs.github.ultimate.context.handler.GitHubActionContext

fun LocalActionsProvider.resolveActionFile(actionReference: String): VirtualFile? {
  // Only the first component from splitActionReference is used as the path below each root.
  val (actionRef) = splitActionReference(actionReference)
  val allUrls = mutableListOf<String>()
  // URLs are ordered by content root first and file name second, so a match under an earlier root
  // wins.
  ProjectRootManager.getInstance(project).contentRootUrls.forEach { root ->
    GitHubActionContext.fileNames.forEach { entry -> allUrls.add("$root/$actionRef/$entry") }
  }
  fileLogger().debug("Resolving local action: $actionReference")
  val vFileManager = VirtualFileManager.getInstance()
  allUrls.forEach { url ->
    val vFile = vFileManager.findFileByUrl(url)
    if (vFile != null) return vFile
  }
  // Null when no candidate URL maps to an existing file, including when there are no content
  // roots.
  return null
}
