// Stand-in for the IDE host's VCS log: a provider of an external commit status (extension point vcsLogCommitStatusProvider).
package com.intellij.vcs.log.ui.frame

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.vcs.log.ui.table.column.util.VcsLogExternalStatusColumnService

abstract class VcsCommitExternalStatusProvider<T> {
  abstract val id: String

  abstract class WithColumn<T> : VcsCommitExternalStatusProvider<T>() {
    abstract val isColumnEnabledByDefault: Boolean
    abstract val stubStatus: T

    abstract fun getColumnName(): String
    abstract fun isColumnAvailable(project: Project, roots: Collection<VirtualFile>): Boolean
    abstract fun getPresentation(project: Project, status: T): VcsCommitExternalStatusPresentation?
    abstract fun getExternalStatusColumnService(): VcsLogExternalStatusColumnService<T>
  }

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<VcsCommitExternalStatusProvider<*>> = ExtensionPointName("com.intellij.vcsLogCommitStatusProvider")
  }
}
