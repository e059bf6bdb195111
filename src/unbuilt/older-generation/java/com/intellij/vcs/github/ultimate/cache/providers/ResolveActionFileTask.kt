/*
 * Builds a deferred lookup, as a lambda, that fetches an action's definition file from a GitHub
 * repository at a given version. Running it lists the directory at pathToFile for the ref
 * actionVersion. It keeps file entries that have a download URL and whose names are action file
 * names, downloads each one, decodes it as UTF-8 YAML, and returns the first. Any IOException is
 * logged and yields null.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.testFramework.LightVirtualFile
import com.intellij.vcs.github.ultimate.action.GitHubActionContext
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.data.request.GithubRequestPagination
import org.jetbrains.yaml.YAMLLanguage
import java.io.IOException
import java.nio.charset.StandardCharsets

private fun resolveActionFileTask(
  serverUrl: GithubServerPath, user: String, repo: String, pathToFile: String,
  actionVersion: String,
  actionPath: String,
  requestExecutor: GithubApiRequestExecutor
): () -> LightVirtualFile? = {
  val actionDirContent = GithubApiRequests.Repos.Content.list(
    serverUrl,
    user,
    repo,
    pathToFile,
    actionVersion,
    GithubRequestPagination.DEFAULT
  )

  try {
    val indicator = ProgressManager.getInstance().progressIndicator

    Logger.getInstance(RemoteActionsProvider::class.java).debug("Fetching remote action '$actionPath@$actionVersion' from GitHub. URL: ${actionDirContent.url}")

    // This must run under a progress indicator. With none, the !! throws a NullPointerException
    // that the IOException handler below does not catch.
    val files = requestExecutor.execute(indicator!!, actionDirContent)
      .items
      .filter { it.type == "file" && it.downloadUrl != null && GitHubActionContext.getFileNames().contains(it.name) }
      .map {
        val downloadUrl = it.downloadUrl!!
        val bytes = requestExecutor.execute(indicator, GithubApiRequests.getBytes(downloadUrl))
        val fileContent = String(bytes, StandardCharsets.UTF_8)
        // The entry's API URL serves as the file name.
        LightVirtualFile(it.url, YAMLLanguage.INSTANCE, fileContent)
      }

    files.firstOrNull()
  }
  catch (ex: IOException) {
    Logger.getInstance(RemoteActionsProvider::class.java)
      .debug("Cannot fetch action file for '$actionPath@$actionVersion' using URL: ${actionDirContent.url}.", ex)
    null
  }
}
