/*
 * Fetches one action or workflow file for each GitHub server that emit receives and forwards every
 * file it gets to the downstream collector. Fetch failures are stored in the shared exceptionsMap,
 * keyed by server URL, instead of ending the flow.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.openapi.diagnostic.Logger
import com.intellij.testFramework.LightVirtualFile
import com.intellij.vcs.github.ultimate.features.cache.isFileReference
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.GithubServerPath
import java.util.concurrent.CancellationException

internal class ResolveActionFileCollector(
  private val downstream: FlowCollector<LightVirtualFile>,
  private val provider: RemoteFilesProvider,
  private val actionPath: String,
  private val user: String,
  private val repo: String,
  private val pathToFile: String,
  private val actionVersion: String,
  private val timeout: Long,
  private val exceptionsMap: MutableMap<String, Throwable>
) : FlowCollector<GithubServerPath> {
  /**
   * Each server is tried on its own, so a failure for one server still lets later servers in the
   * source flow be tried.
   */
  override suspend fun emit(value: GithubServerPath) {
    var file: LightVirtualFile?
    try {
      val accessToken = provider.obtainAuthToken(value)
      val requestExecutor = provider.createGithubApiRequestExecutor(value, accessToken)
      file = if (isFileReference(actionPath)) {
        provider.fetchRemoteWorkflowFile(value, user, repo, pathToFile, actionPath, actionVersion, timeout, requestExecutor)
      }
      else {
        provider.fetchRemoteActionFile(value, user, repo, pathToFile, actionPath, actionVersion, timeout, requestExecutor)
      }
    }
    catch (e: Exception) {
      // Cancellation is rethrown so coroutine cancellation still propagates instead of being
      // logged and stored as a fetch error.
      if (e is CancellationException) throw e
      Logger.getInstance(RemoteFilesProvider::class.java)
        .debug("Cannot fetch file for '$actionPath@$actionVersion' using URL: ${value.toUrl()}.", e)
      exceptionsMap[value.toUrl()] = e
      file = null
    }
    // A null result, from a failed or empty fetch, emits nothing downstream.
    if (file != null) {
      downstream.emit(file)
    }
  }
}
