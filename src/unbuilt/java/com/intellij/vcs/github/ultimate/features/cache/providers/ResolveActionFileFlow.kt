/*
 * Turns a flow of GitHub server paths into a flow of fetched files. Each collection collects the
 * source once, wrapping the caller's collector in a ResolveActionFileCollector with the same
 * request arguments.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.testFramework.LightVirtualFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.GithubServerPath

internal class ResolveActionFileFlow(
  private val source: Flow<GithubServerPath>,
  private val provider: RemoteFilesProvider,
  private val actionPath: String,
  private val user: String,
  private val repo: String,
  private val pathToFile: String,
  private val actionVersion: String,
  private val timeout: Long,
  private val exceptionsMap: MutableMap<String, Throwable>
) : Flow<LightVirtualFile> {
  override suspend fun collect(collector: FlowCollector<LightVirtualFile>) {
    // The same exceptionsMap reference goes to every wrapper, so errors from every collection end
    // up in one map.
    source.collect(
      ResolveActionFileCollector(
        collector,
        provider,
        actionPath,
        user,
        repo,
        pathToFile,
        actionVersion,
        timeout,
        exceptionsMap
      )
    )
  }
}
