package com.intellij.vcs.github.ultimate.features.ide.intentions

import kotlinx.coroutines.CoroutineScope
import org.jetbrains.yaml.psi.YAMLPsiElement

/**
 * The background part of the Reload intention: reloads the action data, then restarts analysis.
 */
internal class ReloadInBackground(
  private val service: ReloadActionIntention.ReloadActionService,
  private val referenceString: String,
  private val yamlPsiElement: YAMLPsiElement,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is ignored; the work runs in whichever coroutine invokes this.
   */
  override suspend fun invoke(scope: CoroutineScope) = reloadDataAndRestartAnalysis(service, referenceString, yamlPsiElement)
}
