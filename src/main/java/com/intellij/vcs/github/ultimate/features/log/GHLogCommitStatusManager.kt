/*
 * Project service that treats the commit-status column as available while GitHub knows at least
 * one repository. At construction it starts a coroutine that forwards each new set of known
 * repositories to notifyColumnAvailabilityChanged.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.plugins.github.util.GHHostedRepositoriesManager

@Service(Service.Level.PROJECT)
internal class GHLogCommitStatusManager(project: Project, cs: CoroutineScope) {
  init {
    cs.launch {
      project.serviceAsync<GHHostedRepositoriesManager>().knownRepositoriesState.collect {
        notifyColumnAvailabilityChanged(it)
      }
    }
  }

  /**
   * Reads the current snapshot synchronously; an empty repository set means no column.
   */
  fun isColumnAvailable(project: Project): Boolean {
    return project.service<GHHostedRepositoriesManager>().knownRepositoriesState.value.isNotEmpty()
  }
}
