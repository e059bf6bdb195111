/*
 * Implements a suspend block over a CoroutineScope so it can be passed wherever such a lambda is
 * expected; its result, typed Any, is either the non-null metadata or Unit.
 */
package com.intellij.vcs.github.ultimate.features.ide.intentions

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.openapi.application.EDT
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.yaml.psi.YAMLPsiElement

/**
 * Restarts analysis of the file containing [yamlPsiElement]; returns [metadata] when it is present,
 * otherwise continues on the EDT.
 */
internal class RestartAnalysisAfterReload(private val service: ReloadActionIntention.ReloadActionService,
                                          private val yamlPsiElement: YAMLPsiElement,
                                          private val metadata: GitHubActionMetadata?,
                                          private val referenceString: String)
  : suspend (CoroutineScope) -> Any {
  override suspend fun invoke(scope: CoroutineScope): Any {
    // Restart comes first, so the file's highlighting is refreshed whether or not metadata was
    // found.
    DaemonCodeAnalyzer.getInstance(service.project).restart(yamlPsiElement.containingFile)
    if (metadata != null) return metadata
    // Only reached when metadata is null; the EDT block's result is discarded and Unit is
    // returned.
    withContext(Dispatchers.EDT,
                NotifyMissingActionFile(service, referenceString))
    return Unit
  }
}
