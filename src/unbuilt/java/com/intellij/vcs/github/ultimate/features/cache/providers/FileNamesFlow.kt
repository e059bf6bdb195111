/*
 * Turns the repositories from fetchGithubActionsRepos into their full names in upstream order,
 * skipping any repository whose fullName is null.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import org.jetbrains.plugins.github.api.GithubServerPath

internal suspend fun RemoteFilesProvider.fileNamesFor(
  serverUrl: GithubServerPath,
  org: String,
): Flow<String> =
  fetchGithubActionsRepos(serverUrl, org).mapNotNull { it.fullName }
