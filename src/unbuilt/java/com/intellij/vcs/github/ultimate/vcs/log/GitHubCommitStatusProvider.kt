/*
 * Adds GitHub commit statuses to the VCS log as a column that is on by default. Statuses come from
 * an application-level service, and every cell starts as the NotLoaded stub. Only loaded statuses
 * get a clickable presentation. The column is offered only for Git project logs that the
 * project-level manager accepts.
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
     * The service is looked up again on each access instead of being kept in a field.
     */
    private val service: GitHubCommitStatusService
        get() = service<GitHubCommitStatusService>()

    override fun getExternalStatusColumnService(): VcsLogExternalStatusColumnService<GitHubCommitStatus> {
        return service
    }

    override fun getStubStatus(): GitHubCommitStatus.NotLoaded {
        return GitHubCommitStatus.NotLoaded
    }

    /**
     * Both checks must pass: the log must be a Git project log, and the project's manager must
     * allow the column.
     */
    override fun isColumnAvailable(project: Project, roots: Collection<VirtualFile>): Boolean {
        if (!VcsLogUtil.isProjectLogForVcs(project, roots, GitVcs.getInstance(project))) return false
        return project.service<GHLogCommitStatusManager>().isColumnAvailable(project)
    }

    override fun getPresentation(project: Project, status: GitHubCommitStatus): VcsCommitExternalStatusPresentation? {
        // A status that is not loaded yet gets no presentation, so its cell shows nothing
        // clickable.
        if (status !is GitHubCommitStatus.Loaded) return null
        return service.createPresentation(status)
    }

    companion object {
        private const val ID = "GitHub.CommitStatus"
    }
}
