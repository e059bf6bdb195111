package com.intellij.vcs.github.ultimate.features.ide.intentions

import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import kotlinx.coroutines.CoroutineScope

/**
 * Tells the user that no action description file came back for [referenceString].
 */
internal class NotifyMissingActionFile(
  private val service: ReloadActionIntention.ReloadActionService,
  private val referenceString: String,
) : suspend (CoroutineScope) -> Unit {
  /**
   * Shows a warning that carries the reference text and no actions, so it offers no link to
   * settings.
   */
  override suspend fun invoke(scope: CoroutineScope) =
    service.showNotification(GithubUltimateBundle.message("notification.content.cannot.download.action.description.file", referenceString))
}
