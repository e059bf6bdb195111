/*
 * Publishes an application-wide column-availability event to the VCS log each time the project's
 * set of known hosted repositories changes.
 */
package com.intellij.vcs.github.ultimate.vcs.log

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.intellij.vcs.log.ui.table.column.VcsLogCustomColumnListener
import kotlinx.coroutines.flow.collectLatest
import org.jetbrains.plugins.github.util.GHHostedRepositoriesManager

private suspend fun observeKnownRepositories(project: Project) {
  // collectLatest cancels a handler that has not finished when a newer state arrives.
  project.service<GHHostedRepositoriesManager>().knownRepositoriesState.collectLatest {
    // refresh custom column availability whenever the known repositories change
    application.messageBus.syncPublisher(VcsLogCustomColumnListener.TOPIC).columnAvailabilityChanged()
  }
}
