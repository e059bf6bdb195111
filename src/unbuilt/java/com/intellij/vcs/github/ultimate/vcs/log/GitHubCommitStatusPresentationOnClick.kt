/*
 * Builds a titled, movable and resizable popup around the status panel, and ties the panel's
 * loading to the scope the caller passes in.
 */
package com.intellij.vcs.github.ultimate.vcs.log

import com.intellij.collaboration.ui.codereview.list.search.ShowDirection
import com.intellij.collaboration.ui.util.popup.showAndAwait
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.awt.RelativePoint
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import kotlinx.coroutines.CoroutineScope

// Shows the commit status popup above the given point and suspends until it is closed
internal suspend fun GitHubCommitStatusPresentation.showPopupOnClick(point: RelativePoint, scope: CoroutineScope) {
    // Cancelling scope stops the panel's wait for details; the fetch itself belongs to the
    // presentation.
    val panel = createPanel(scope)
    val popup = JBPopupFactory.getInstance()
        .createComponentPopupBuilder(panel, null)
        .setTitle(GithubUltimateBundle.message("vcs.log.github.commit.status.popup.title"))
        .setMovable(true)
        .setResizable(true)
        .createPopup()

    // Suspends here, so the caller's coroutine lasts as long as the popup.
    popup.showAndAwait(point, ShowDirection.ABOVE)
}
