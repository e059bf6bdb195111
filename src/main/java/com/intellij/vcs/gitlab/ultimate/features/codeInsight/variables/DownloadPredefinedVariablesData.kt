/*
 * Fetches the predefined CI variables page from a URL read from the registry into a fixed file in
 * the IDE temp directory. It then reads that file back and passes the text to
 * extractPredefinedVariablesData.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.io.HttpRequests
import java.nio.file.Paths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// Downloads the predefined variables page to a temp file and parses it
internal class DownloadPredefinedVariablesData : suspend (CoroutineScope) -> GitLabCiEnvVarsData {
  override suspend fun invoke(scope: CoroutineScope): GitLabCiEnvVarsData {
    val url = Registry.stringValue("gitlab.ci.predefined.variables.external.source.link")
    val downloadedFilePath = Paths.get(PathManager.getTempPath(), "gitlab-ci-predefined-variables")

    HttpRequests.request(url)
      .productNameAsUserAgent()
      .saveToFile(downloadedFilePath, null)

    // Throws CancellationException if the scope was cancelled during the blocking download, so an
    // abandoned request is never parsed.
    scope.ensureActive()
    return extractPredefinedVariablesData(@Suppress("IO_FILE_USAGE") downloadedFilePath.toFile().readText())
  }
}
