/*
 * Turns a flow of GitHub servers into a flow of fetched files: collecting it collects the upstream
 * through a ResolveActionFileCollector, so servers are tried one after another in upstream order
 * and failed ones yield no file.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.testFramework.LightVirtualFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.GithubServerPath

// Maps each server path to the resolved file, dropping servers where nothing was found
internal class ResolveActionFileFlow(
  private val upstream: Flow<GithubServerPath>,
  private val provider: GitHubRemoteFilesProviderImpl,
  private val actionPath: String,
  private val user: String,
  private val repo: String,
  private val pathToFile: String,
  private val actionVersion: String,
  private val timeout: Long,
  private val exceptionsMap: MutableMap<String, Throwable>) : Flow<LightVirtualFile> {

  /**
   * Each collection runs every fetch again with a new collector, but all collections write into
   * the same exceptionsMap.
   */
  override suspend fun collect(collector: FlowCollector<LightVirtualFile>) {
    upstream.collect(ResolveActionFileCollector(collector, provider, actionPath, user, repo, pathToFile, actionVersion, timeout, exceptionsMap))
  }
}
