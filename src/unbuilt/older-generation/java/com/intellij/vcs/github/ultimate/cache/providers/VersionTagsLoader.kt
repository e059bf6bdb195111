/*
 * Loads every tag page of an action's repository and pushes each tag name into a producer channel.
 * When invoked as a function, it uses the first and last parts of the parsed name as owner and
 * repository. It returns one send result per tag, or null when the API request throws IOException.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.util.GithubApiPagesLoader
import java.io.IOException

internal class VersionTagsLoader(
  private val requestExecutor: GithubApiRequestExecutor,
  private val serverPath: GithubServerPath,
  private val actionNameParsed: List<String>,
  private val actionFullName: String,
  private val producerScope: ProducerScope<String>
) : () -> List<ChannelResult<Unit>>? {
  override fun invoke(): List<ChannelResult<Unit>>? {
    return try {
      GithubApiPagesLoader.loadAll(
        requestExecutor,
        ProgressManager.getInstance().progressIndicator,
        GithubApiRequests.Repos.Tags.pages(
          serverPath,
          actionNameParsed.first(),
          actionNameParsed.last()
        )
      ).map {
        // trySend does not suspend. A closed or full channel is reported in the returned
        // ChannelResult rather than thrown.
        producerScope.trySend(it.name)
      }
    }
    catch (e: IOException) {
      // loadAll throws before any tag is sent, so a null return means no tags reached the channel.
      // The error is only logged at debug level.
      Logger.getInstance(RemoteActionsProvider::class.java).debug("Error processing versions for action: $actionFullName", e)
      null
    }
  }
}
