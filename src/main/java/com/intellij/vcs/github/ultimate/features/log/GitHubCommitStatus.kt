/*
 * Commit status in the log, either not loaded yet, or loaded with the overall state plus the
 * repository, executor and commit needed to fetch details later.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.vcs.log.CommitId
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.GHCommitStatusContextState
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping

internal sealed class GitHubCommitStatus {
  object NotLoaded : GitHubCommitStatus()

  class Loaded(
    val repo: GHGitRepositoryMapping,
    val executor: GithubApiRequestExecutor,
    val commitId: CommitId,
    val overallState: GHCommitStatusContextState,
  ) : GitHubCommitStatus()
}
