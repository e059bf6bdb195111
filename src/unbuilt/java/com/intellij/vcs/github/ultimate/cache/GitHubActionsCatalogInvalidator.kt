/*
 * Clears the GitHub Actions catalog cache of each open project whenever the IDE invalidates its
 * caches.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.ide.caches.CachesInvalidator
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager

internal class GitHubActionsCatalogInvalidator : CachesInvalidator() {
  override fun invalidateCaches() {
    ProjectManager.getInstance().openProjects.forEach {
      it.service<GitHubActionsCatalog>().clearCache()
    }
  }
}
