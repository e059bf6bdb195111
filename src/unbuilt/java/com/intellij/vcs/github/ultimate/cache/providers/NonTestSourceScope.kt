/*
 * Narrows a delegated search scope so that files the provider's project file index marks as test
 * source content are left out.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.DelegatingGlobalSearchScope
import com.intellij.psi.search.GlobalSearchScope

// Project source scope without test sources
class NonTestSourceScope(
  projSrcScope: GlobalSearchScope, private val provider: LocalActionsProvider
) : DelegatingGlobalSearchScope(projSrcScope) {
  override fun contains(file: VirtualFile): Boolean {
    // The delegate check runs first, so the index is only queried for files already inside the
    // wrapped scope.
    return super.contains(file) && !provider.projectFileIndex.isInTestSourceContent(file)
  }
}
