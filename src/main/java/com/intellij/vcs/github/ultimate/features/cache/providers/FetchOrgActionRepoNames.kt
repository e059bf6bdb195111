/*
 * Turns an organisation name into a flow of repository full names by getting the organisation's
 * repository flow for the stored server from the provider and wrapping it in MappedFileNameFlow.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import kotlinx.coroutines.flow.Flow
import org.jetbrains.plugins.github.api.GithubServerPath

internal class FetchOrgActionRepoNames(private val impl: GitHubRemoteFilesProviderImpl, private val serverUrl: GithubServerPath) : suspend (String) -> Flow<String> {

    override suspend operator fun invoke(org: String): Flow<String> {
        val repos = impl.fetchGithubActionsRepos(serverUrl, org)

        return MappedFileNameFlow(repos)
    }
}
