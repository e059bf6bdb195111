/*
 * Turns an exception from an action-data reload into a user notification through
 * ReloadActionService, attaching the GitHub settings action for the two GitHub API errors.
 */
package com.intellij.vcs.github.ultimate.features.ide.intentions

import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import org.jetbrains.plugins.github.exceptions.GithubRateLimitExceededException
import org.jetbrains.plugins.github.exceptions.GithubStatusCodeException
import java.util.concurrent.CancellationException

/**
 * Tells the user why a reload failed; the GitHub errors offer the GitHub settings. Cancellation is
 * passed on.
 */
internal fun reportFailure(e: Exception, service: ReloadActionIntention.ReloadActionService) {
  // Branches are tried in order, so an exception of several matching types gets the first message.
  // Rethrowing cancellation lets the enclosing coroutine stop instead of showing a notification.
  when (e) {
    is GithubRateLimitExceededException ->
      service.showNotification(GithubUltimateBundle.message("notification.content.github.rate.limit", e.localizedMessage),
                               service.githubSettingsAction)
    is GithubStatusCodeException ->
      service.showNotification(GithubUltimateBundle.message("notification.content.github.download.file.error", e.localizedMessage),
                               service.githubSettingsAction)
    is CancellationException -> throw e
    else -> service.showNotification(
      GithubUltimateBundle.message("notification.content.cannot.download.action.description.file", e.localizedMessage))
  }
}
