/*
 * Maps an organization name to a flow of full names of the repositories the provider fetches for
 * it on the configured server.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import kotlinx.coroutines.flow.Flow
import org.jetbrains.plugins.github.api.GithubServerPath

internal class OrganizationActionNamesFlow(private val provider: RemoteActionsProvider, private val serverUrl: GithubServerPath) : suspend (
  String) -> Flow<String> {
    override suspend fun invoke(org: String): Flow<String> = ActionNameFlow(provider.fetchGithubActionsRepos(serverUrl, org))
}
