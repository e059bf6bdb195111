/*
 * Reloads metadata for one action reference from the project's actions catalog, then restarts
 * analysis of the YAML element on the EDT; any exception is reported on the EDT instead.
 */
package com.intellij.vcs.github.ultimate.ide.intentions

import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.vcs.github.ultimate.cache.GitHubActionsCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.yaml.psi.YAMLPsiElement

private suspend fun ReloadActionIntention.ReloadActionService.reloadDataAndRestartAnalysis(
  referenceString: String,
  yamlPsiElement: YAMLPsiElement
) {
  try {
    val actionsCatalog = project.service<GitHubActionsCatalog>()
    // If the catalog returns no deferred, null metadata still reaches the restart.
    val metadata = actionsCatalog.reloadActionDataAsync(referenceString)?.await()
    withContext(Dispatchers.EDT) {
      restartAnalysisWithMetadata(yamlPsiElement, metadata, referenceString)
    }
  }
  catch (e: Exception) {
    withContext(Dispatchers.EDT) {
      reportReloadFailure(e)
    }
  }
}
