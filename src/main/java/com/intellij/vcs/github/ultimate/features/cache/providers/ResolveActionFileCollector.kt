/*
 * For each incoming GitHub server, builds an API executor from that server's auth token, fetches a
 * workflow or action file for the given action and version, and forwards the file downstream,
 * while failures are logged at debug level and stored in the shared exceptionsMap.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.openapi.diagnostic.logger
import com.intellij.testFramework.LightVirtualFile
import com.intellij.vcs.github.ultimate.features.cache.isFileReference
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.GithubServerPath
import java.util.concurrent.CancellationException

internal class ResolveActionFileCollector(
  private val downstream: FlowCollector<LightVirtualFile>,
  private val provider: GitHubRemoteFilesProviderImpl,
  private val actionPath: String,
  private val user: String,
  private val repo: String,
  private val pathToFile: String,
  private val actionVersion: String,
  private val timeout: Long,
  private val exceptionsMap: MutableMap<String, Throwable>) : FlowCollector<GithubServerPath> {

  override suspend fun emit(value: GithubServerPath) {
    // Failures for a server are recorded per URL and the server is skipped
    val file = try {
      val executor = provider.createGithubApiRequestExecutor(value, provider.obtainAuthToken(value))
      // Action paths that are file references are fetched as workflow files, and all others as
      // action files.
      if (isFileReference(actionPath)) {
        provider.fetchRemoteWorkflowFile(value, user, repo, pathToFile, actionPath, actionVersion, timeout, executor)
      }
      else {
        provider.fetchRemoteActionFile(value, user, repo, pathToFile, actionPath, actionVersion, timeout, executor)
      }
    }
    catch (ex: Exception) {
      // Cancellation is rethrown so it stops the collection instead of being recorded as a failure
      // of this server.
      if (ex is CancellationException) throw ex
      logger<GitHubRemoteFilesProviderImpl>().debug("Cannot fetch file for '$actionPath@$actionVersion' using URL: ${value.toUrl()}.", ex)
      // A later failure for the same server URL replaces the earlier entry.
      exceptionsMap[value.toUrl()] = ex
      null
    }

    // A null here, as after a caught failure, emits nothing for this server.
    if (file != null) downstream.emit(file)
  }
}
