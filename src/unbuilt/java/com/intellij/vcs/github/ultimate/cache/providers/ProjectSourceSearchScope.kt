/*
 * Narrows the directory scope that LocalFilesProvider uses for its filename-index scan.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.DelegatingGlobalSearchScope
import com.intellij.psi.search.GlobalSearchScope

// Delegating scope that leaves out test sources
internal class ProjectSourceSearchScope(
  projectSrcScope: GlobalSearchScope,
  private val provider: LocalFilesProvider
) : DelegatingGlobalSearchScope(projectSrcScope) {

  override fun contains(file: VirtualFile): Boolean {
    // The delegate check runs first, so the project index is only asked about files already in
    // scope.
    return super.contains(file) && !provider.projectFileIndex.isInTestSourceContent(file)
  }
}
