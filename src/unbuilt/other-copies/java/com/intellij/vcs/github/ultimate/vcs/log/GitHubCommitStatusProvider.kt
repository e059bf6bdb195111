/*
 * Adds GitHub commit statuses to the VCS log as a column that is on by default. The column is
 * offered only when the log roots belong to Git and GHLogCommitStatusManager allows it for the
 * project. Loading and column handling are delegated to GitHubCommitStatusService; rows start with
 * the NotLoaded stub and get a presentation only once their status is Loaded.
 */
package com.intellij.vcs.github.ultimate.vcs.log

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusPresentation
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusProvider
import com.intellij.vcs.log.ui.table.column.util.VcsLogExternalStatusColumnService
import com.intellij.vcs.log.util.VcsLogUtil

import git4idea.GitVcs

internal class GitHubCommitStatusProvider : VcsCommitExternalStatusProvider.WithColumn<GitHubCommitStatus>() {

  override val id: String = ID

  override val isColumnEnabledByDefault: Boolean = true
  override val columnName: String = GithubUltimateBundle.message("vcs.log.github.commit.status.column.name")

  /**
   * Looked up as an application-level service on each access instead of being held in a field.
   */
  private val service: GitHubCommitStatusService
    get() = service()

  override fun isColumnAvailable(project: Project, roots: Collection<VirtualFile>): Boolean = VcsLogUtil.isProjectLogForVcs(project, roots, GitVcs.getInstance(project)) &&
                                                                                              project.service<GHLogCommitStatusManager>().isColumnAvailable(project)

  /**
   * Any status other than Loaded yields null, so the cell shows no presentation.
   */
  override fun getPresentation(project: Project, status: GitHubCommitStatus): VcsCommitExternalStatusPresentation? =
    if (status is GitHubCommitStatus.Loaded) service.createPresentation(status) else null

  /**
   * Used for rows whose real status has not arrived yet.
   */
  override val stubStatus: GitHubCommitStatus.NotLoaded
    get() = GitHubCommitStatus.NotLoaded
  override val externalStatusColumnService: VcsLogExternalStatusColumnService<GitHubCommitStatus>
    get() = service

  companion object {
    private const val ID = "GitHub.CommitStatus"
  }
}
