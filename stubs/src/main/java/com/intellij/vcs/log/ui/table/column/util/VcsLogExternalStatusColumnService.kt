// Stand-in for the IDE host's VCS log: the service behind an external status column (its scope and data loader).
package com.intellij.vcs.log.ui.table.column.util

import com.intellij.openapi.project.Project
import com.intellij.vcs.log.data.util.VcsCommitsDataLoader
import kotlinx.coroutines.CoroutineScope

abstract class VcsLogExternalStatusColumnService<T> {
  abstract val scope: CoroutineScope

  abstract fun getDataLoader(project: Project): VcsCommitsDataLoader<T>
}
