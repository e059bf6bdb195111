/*
 * Fills a producer channel with every repository of one organisation: all API pages are loaded
 * first, then each repository is sent in order and the channel is closed, which ends the flow.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.data.GithubRepo
import org.jetbrains.plugins.github.api.data.request.GithubRequestPagination
import org.jetbrains.plugins.github.api.util.GithubApiPagesLoader

internal class OrgReposProducer(
    private val requestExecutor: GithubApiRequestExecutor,
    private val serverPath: GithubServerPath,
    private val org: String,
) : suspend (ProducerScope<GithubRepo>) -> Unit {
    override suspend operator fun invoke(scope: ProducerScope<GithubRepo>) {
        // An IOException is logged at debug level and treated as an empty organisation, so the
        // consumer sees a flow that completes with no items; other exceptions propagate.
        val repos: List<GithubRepo> = try {
            val request = GithubApiRequests.Organisations.Repos.pages(serverPath, org, GithubRequestPagination())
            GithubApiPagesLoader.loadAll(requestExecutor, request)
        } catch (ex: IOException) {
            Logger.getInstance(GitHubRemoteFilesProviderImpl::class.java)
                .debug("Cannot fetch repositories from ${serverPath.toUrl()} for organisation $org", ex)
            emptyList()
        }

        // send suspends while the channel is full, so no repo is dropped.
        repos.forEach { scope.send(it) }

        // The flow ends after the last repo is sent.
        scope.channel.close()
        // The channel is already closed at this point, so awaitClose returns without waiting and
        // there is nothing to release.
        scope.awaitClose {
            // no special close method required.
        }
    }
}
