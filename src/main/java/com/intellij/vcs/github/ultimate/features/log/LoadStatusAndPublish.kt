/*
 * Loads one commit's status from GitHub. When a status is returned, it is handed to
 * publishLoadedStatus on the main dispatcher so the callback runs there.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.vcs.log.CommitId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping
import java.util.concurrent.CancellationException

private suspend fun GitHubCommitStatusLoader.loadStatusAndPublish(
  commitId: CommitId,
  repo: GHGitRepositoryMapping,
  executor: GithubApiRequestExecutor,
  onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit
) {
  val statusDto = try {
    loadStatus(repo, executor, commitId)
  }
  catch (e: Exception) {
    // A failed load yields null, so nothing is published. Cancellation is caught the same way but
    // is not logged.
    if (e !is CancellationException) GitHubCommitStatusLoader.LOG.debug("Failed to load commit status for commit $commitId", e)
    null
  }

  if (statusDto != null) {
    withContext(Dispatchers.Main) {
      publishLoadedStatus(repo, executor, commitId, statusDto, onChange)
    }
  }
}
