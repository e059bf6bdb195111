/*
 * Clears the GitHubActionsCatalog cache of each currently open project when the IDE invalidates
 * its caches, looking up every project's catalog service in turn.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.ide.caches.CachesInvalidator
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager

class GitHubActionsCatalogInvalidator() : CachesInvalidator() {

    override fun invalidateCaches() {
        for (project in ProjectManager.getInstance().openProjects) {
            val catalog = project.service<GitHubActionsCatalog>()
            catalog.clearCache()
        }
    }

}
