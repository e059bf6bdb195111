/*
 * Reloads a GitHub action's cached metadata by its reference string, then restarts analysis of the
 * given YAML element on the EDT with that result. A failure in either stage is reported on the EDT
 * and ends the call.
 */
package com.intellij.vcs.github.ultimate.features.ide.intentions

import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.yaml.psi.YAMLPsiElement

internal suspend fun reloadDataAndRestartAnalysis(
  service: ReloadActionIntention.ReloadActionService,
  referenceString: String,
  yamlPsiElement: YAMLPsiElement
) {
  val resultMetadata: GitHubActionMetadata?
  try {
    // The result is null when the catalog returns no deferred load. A failed load makes await
    // rethrow, and the catch below reports it.
    resultMetadata = service.project.service<GitHubActionsCatalog>().reloadActionDataAsync(referenceString)?.await()

  }
  catch (e: Exception) {
    withContext(Dispatchers.EDT) {
      reportFailure(e, service)
    }
    return
  }

  try {
    withContext(Dispatchers.EDT) {
      // This runs only after the reload has completed, so the restart receives the fresh metadata.
      // The restart object is invoked with the current coroutine scope.
      RestartAnalysisAfterReload(service, yamlPsiElement, resultMetadata, referenceString)(this)
    }
  }
  catch (e: Exception) {
    withContext(Dispatchers.EDT) {
      reportFailure(e, service)
    }
    return
  }
}
