/*
 * Loads the GitHub status of one commit for a fixed repository mapping and executor, then reports
 * it through the callback as a one-entry map on the main dispatcher. Instances are themselves
 * suspend functions taking a CommitId. Load failures other than cancellation are logged, and no
 * callback follows.
 */
package com.intellij.vcs.github.ultimate.vcs.log

import com.intellij.vcs.log.CommitId
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class LoadStatusAndPublish(
  private val loader: GitHubCommitStatusLoader,
  private val repo: GHGitRepositoryMapping,
  private val executor: GithubApiRequestExecutor,
  private val onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit
) : suspend (CommitId) -> Unit {
  override suspend operator fun invoke(commitId: CommitId) {
    val statusDto = try {
      loader.loadStatus(repo, executor, commitId)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      // Cancellation is rethrown above; only other failures reach here and are logged.
      GitHubCommitStatusLoader.LOG.info("Failed to load commit status for commit $commitId", e)
      // A null here, from a failure or from the loader itself, hits the elvis return, so onChange
      // is not called.
      null
    } ?: return

    // Status listeners are notified on the UI thread
    withContext(Dispatchers.Main) {
      // This stops publishing if the coroutine was cancelled while waiting to switch to the main
      // dispatcher.
      ensureActive()

      val status = GitHubCommitStatus.Loaded(repo, executor, commitId, statusDto.state)
      onChange(mapOf(commitId to status))
    }
  }
}
