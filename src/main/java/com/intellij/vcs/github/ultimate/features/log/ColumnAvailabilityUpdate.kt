/*
 * Publishes a custom-column availability change to VCS log listeners through the application
 * message bus.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.util.application
import com.intellij.vcs.log.ui.table.column.VcsLogCustomColumnListener
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping

internal suspend fun notifyColumnAvailabilityChanged(mappings: Set<GHGitRepositoryMapping>) {
  application.messageBus.syncPublisher(VcsLogCustomColumnListener.TOPIC).columnAvailabilityChanged()
}
