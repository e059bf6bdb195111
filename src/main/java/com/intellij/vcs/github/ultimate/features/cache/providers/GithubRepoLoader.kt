/*
 * Streams every repository of a GitHub organisation into this producer's channel, using the
 * paginated organisation repositories request. The channel is then closed, so the flow ends
 * whether loading succeeded or failed.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.openapi.diagnostic.logger
import java.io.IOException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.data.GithubRepo
import org.jetbrains.plugins.github.api.data.request.GithubRequestPagination
import org.jetbrains.plugins.github.api.util.GithubApiPagesLoader

/**
 * Must run inside a channel-backed flow builder, because it both sends into and closes the channel
 * of its ProducerScope.
 */
internal suspend fun ProducerScope<GithubRepo>.loadOrgRepos(
  executor: GithubApiRequestExecutor,
  serverPath: GithubServerPath,
  org: String,
) {
  try {
    val requests =
      GithubApiRequests.Organisations.Repos.pages(
        serverPath,
        org,
        GithubRequestPagination()
      )
    GithubApiPagesLoader.loadAll(executor, requests).forEach {
      // send suspends while the channel buffer is full, so no repository is dropped.
      send(it)
    }
  } catch (e: IOException) {
    // An IOException ends loading early. Repositories already sent stay delivered, and the error
    // is only logged at debug level, so collectors cannot tell a failure from an organisation with
    // fewer repositories.
    logger<RemoteFilesProvider>().debug("Cannot fetch repositories from ${serverPath.toUrl()} for organisation $org", e)
  }
  // The flow ends after loading, also after a fetch failure.
  channel.close()
  awaitClose()
}
