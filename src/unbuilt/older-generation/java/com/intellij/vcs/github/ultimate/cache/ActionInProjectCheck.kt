/*
 * Lets code check whether the given action file belongs to the catalog's project, by asking the
 * project file index.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.vfs.VirtualFile

internal class ActionInProjectCheck(private val catalog: GitHubActionsCatalog, private val actionFile: VirtualFile) : () -> Boolean {
  override fun invoke(): Boolean = ProjectFileIndex.getInstance(catalog.project).isInProject(actionFile)
}
