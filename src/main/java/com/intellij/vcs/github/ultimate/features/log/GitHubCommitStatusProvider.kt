/*
 * Plugs GitHub commit statuses into the VCS log as an external status column, shown by default.
 * The column is offered only when the log roots belong to Git and the project's
 * GHLogCommitStatusManager allows it. Loading and presentation are both handled by the
 * application-level GitHubCommitStatusService. Only Loaded statuses get a presentation, and
 * NotLoaded serves as the stub status.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusPresentation
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusProvider
import com.intellij.vcs.log.ui.table.column.util.VcsLogExternalStatusColumnService
import com.intellij.vcs.log.util.VcsLogUtil

import git4idea.GitVcs

internal class GitHubCommitStatusProvider : VcsCommitExternalStatusProvider.WithColumn<GitHubCommitStatus>() {
  override val id: String
    get() = ID

  override val isColumnEnabledByDefault: Boolean
    get() = true

  override fun getColumnName(): String {
    return GithubUltimateBundle.message("vcs.log.github.commit.status.column.name")
  }

  override fun isColumnAvailable(project: Project, roots: Collection<VirtualFile>): Boolean {
    // Logs whose roots are not all Git roots of this project never get the column, and the manager
    // is not consulted for them.
    if (!VcsLogUtil.isProjectLogForVcs(project, roots, GitVcs.getInstance(project))) return false

    return project.service<GHLogCommitStatusManager>().isColumnAvailable(project)
  }

  override fun getPresentation(project: Project, status: GitHubCommitStatus): VcsCommitExternalStatusPresentation? {
    // NotLoaded and any other non-Loaded status yield null, so the service only ever builds
    // presentations from loaded data.
    if (status !is GitHubCommitStatus.Loaded) return null

    return getService().createPresentation(status)
  }

  override fun getExternalStatusColumnService(): VcsLogExternalStatusColumnService<GitHubCommitStatus> {
      return getService()
    }

  override val stubStatus: GitHubCommitStatus.NotLoaded
    get() = GitHubCommitStatus.NotLoaded

  /**
   * service without a project resolves the application-level instance, whereas the manager above
   * is looked up per project.
   */
  private fun getService(): GitHubCommitStatusService = service<GitHubCommitStatusService>()

  companion object {
    private const val ID = "GitHub.CommitStatus"
  }
}
