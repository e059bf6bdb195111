/*
 * Feeds every repository of a GitHub organisation into a producer channel. The blocking page
 * loader runs under coroutineToIndicator, so the progress indicator it reads is tied to the
 * calling coroutine. Each repository is then sent in listing order.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.coroutineToIndicator
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.data.GithubRepo
import org.jetbrains.plugins.github.api.data.request.GithubRequestPagination
import org.jetbrains.plugins.github.api.util.GithubApiPagesLoader
import java.io.IOException

private suspend fun ProducerScope<GithubRepo>.produceRepos(
  serverUrl: GithubServerPath, org: String, requestExecutor: GithubApiRequestExecutor
) {
  try {
    coroutineToIndicator {
      // Loads every page before sending anything; send suspends while the channel is full, so no
      // repository is dropped.
      GithubApiPagesLoader.loadAll(
        requestExecutor, ProgressManager.getInstance().progressIndicator,
        GithubApiRequests.Organisations.Repos.pages(serverUrl, org, GithubRequestPagination())
      )
    }.forEach { send(it) }
  }
  catch (ex: IOException) {
    // A failed load sends nothing, and the flow still ends normally with no items.
    Logger.getInstance(RemoteActionsProvider::class.java)
      .debug("Cannot fetch repositories from ${serverUrl.toUrl()} for organisation $org", ex)
  }
  // The flow ends after the last repository is sent.
  channel.close()
  // The channel is already closed here, so this returns at once instead of waiting for the
  // consumer to cancel.
  awaitClose()
}
