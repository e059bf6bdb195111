/*
 * Feeds every project-scope entry named .github, directories included, to the processor; the
 * result turns false once the processor stops on a found directory.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope

class InitializeComponentSearch(
  private val catalog: GitHubActionsCatalog,
  private val processor: InitializeComponentProcessor
) : () -> Boolean {
  override fun invoke(): Boolean = FilenameIndex.processFilesByName(
    ".github",
    true,
    GlobalSearchScope.projectScope(catalog.project),
    processor
  )
}
