/*
 * Wraps a loaded status rollup into a loaded commit status and reports it through the callback as
 * a one-entry map.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.vcs.log.CommitId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupShortDTO
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping

internal fun CoroutineScope.publishLoadedStatus(
  repo: GHGitRepositoryMapping,
  executor: GithubApiRequestExecutor,
  commitId: CommitId,
  statusDto: GHCommitStatusRollupShortDTO,
  onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit
) {
  // Throws if the scope was cancelled, so onChange is never called for a cancelled load.
  ensureActive()

  val status = GitHubCommitStatus.Loaded(repo, executor, commitId, statusDto.state)
  onChange(mapOf(commitId to status))
}
