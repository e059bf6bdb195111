/*
 * At project startup, refreshes the cached GitHub Actions catalog, but only when GitHub Actions
 * support is enabled and the project contains a directory named ".github".
 */
package com.intellij.vcs.github.ultimate.ide

import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.CommonProcessors
import com.intellij.vcs.github.ultimate.cache.GitHubActionsCatalog

internal class RefreshGithubActionsCacheOnStartup : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (!githubActionsSupportEnabled()) return

    // Refresh the catalog only if the project contains a ".github" directory
    val processor = object : CommonProcessors.FindFirstProcessor<VirtualFile>() {
      // Only directories are accepted, so a plain file named ".github" does not trigger a refresh.
      override fun accept(t: VirtualFile?): Boolean {
        return t != null && t.isDirectory
      }
    }
    // The filename index can be queried only with indexes ready and under read access, which
    // smartReadAction provides.
    smartReadAction(project) {
      FilenameIndex.processFilesByName(".github", true, GlobalSearchScope.projectScope(project), processor)
    }
    // Without a matching directory, the catalog service is never requested.
    if (!processor.isFound) return

    // serviceAsync gets the catalog service without blocking the startup coroutine.
    project.serviceAsync<GitHubActionsCatalog>().refreshCache()
  }
}
