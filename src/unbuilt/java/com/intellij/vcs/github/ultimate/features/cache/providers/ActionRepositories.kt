/*
 * Narrows a repository flow to those that isActionRepository accepts with this executor, checking
 * each repository lazily as it is collected.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.GithubRepo

internal fun RemoteFilesProvider.actionRepositories(
  repos: Flow<GithubRepo>,
  executor: GithubApiRequestExecutor,
): Flow<GithubRepo> = repos.filter { repo ->
  isActionRepository(executor, repo)
}
