/*
 * Wraps a fetched status rollup for one commit as a Loaded status and reports it through the
 * callback as a one-entry map.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.vcs.log.CommitId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupShortDTO
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping

private class StatusLoadBlock(
  private val repo: GHGitRepositoryMapping,
  private val executor: GithubApiRequestExecutor,
  private val commitId: CommitId,
  private val statusDto: GHCommitStatusRollupShortDTO,
  private val onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // Throws if the scope is cancelled, so the callback is never called for a cancelled load.
    scope.ensureActive()
    // Only the rollup's state is kept; the repository and executor go along with it.
    val state = GitHubCommitStatus.Loaded(repo, executor, commitId, statusDto.state)
    onChange(mapOf(commitId to state))
  }
}
