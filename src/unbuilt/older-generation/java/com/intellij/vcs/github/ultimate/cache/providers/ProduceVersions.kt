/*
 * Runs the blocking version load under coroutineToIndicator and passes this producer scope, so the
 * loader can send versions to the collector. The flow is ended once the load returns.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.progress.coroutineToIndicator
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubServerPath

private suspend fun ProducerScope<String>.produceVersions(
  requestExecutor: GithubApiRequestExecutor,
  serverPath: GithubServerPath,
  actionNameParsed: List<String>,
  actionFullName: String
) {
  coroutineToIndicator {
    loadActionVersions(requestExecutor, serverPath, actionNameParsed, actionFullName, this)
  }
  // The flow ends after the blocking load.
  channel.close()
  // Returns at once, because the channel was closed just above.
  awaitClose()
}
