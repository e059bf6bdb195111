/*
 * Returns a deferred check, as a lambda, of whether a GitHub repository holds an action file at
 * its top level. Running it lists the repository root and compares each entry name against the
 * action file names from GitHubActionContext. An IOException is logged at debug level and makes
 * the check return false.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.vcs.github.ultimate.action.GitHubActionContext
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.data.GithubRepo
import org.jetbrains.plugins.github.api.data.request.GithubRequestPagination
import java.io.IOException
import java.net.URL

private fun actionRepositoryCheck(repo: GithubRepo, requestExecutor: GithubApiRequestExecutor): () -> Boolean = {
  val serverPath = GithubServerPath(URL(repo.htmlUrl).host)
  val userName = repo.userName
  val name = repo.name

  val contentListRequest = GithubApiRequests.Repos.Content.list(
    serverPath,
    userName,
    name,
    "",
    null,
    GithubRequestPagination.DEFAULT
  )
  try {
    // Only the single page requested with default pagination is inspected.
    val items = requestExecutor.execute(ProgressManager.getInstance().progressIndicator, contentListRequest)
      .items
    items.any { GitHubActionContext.getFileNames().contains(it.name) }
  }
  catch (ex: IOException) {
    Logger.getInstance(RemoteActionsProvider::class.java)
      .debug("Error fetching repository data: ${repo.url}", ex)
    false
  }
}
