/*
 * Loads GitHub commit statuses for VCS log commits in the background and reports them one commit
 * at a time. loadData pushes each request into a one-slot flow that a collector started at
 * construction drains with collectLatest, so a newer request cancels the load still running. Each
 * load maps commits to hosted repositories, picks an account and token per server, fetches
 * statuses concurrently through the injected loadStatus, and delivers each result on the main
 * thread.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.intellij.collaboration.async.launchNow
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import com.intellij.platform.util.coroutines.forEachConcurrent
import com.intellij.vcs.log.CommitId
import com.intellij.vcs.log.data.util.VcsCommitsDataLoader
import git4idea.repo.GitRepositoryManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupShortDTO
import org.jetbrains.plugins.github.authentication.accounts.GHAccountManager
import org.jetbrains.plugins.github.authentication.accounts.GithubProjectDefaultAccountHolder
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping
import org.jetbrains.plugins.github.util.GHHostedRepositoriesManager

internal class GitHubCommitStatusLoader(
  internal val project: Project,
  parentCs: CoroutineScope,
  internal val loadStatus: suspend (GHGitRepositoryMapping, GithubApiRequestExecutor, CommitId) -> GHCommitStatusRollupShortDTO?,
) : VcsCommitsDataLoader<GitHubCommitStatus> {
  private val loaderCs = parentCs.childScope(javaClass.name, Dispatchers.Default)
  /**
   * Replay 0 with one extra slot and DROP_OLDEST means tryEmit never suspends or fails; if two
   * requests arrive before the collector takes one, only the newer survives.
   */
  private val requests = MutableSharedFlow<Request>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    loaderCs.launchNow {
      requests.collectLatest {
        loadStatuses(project, it.commits, it.onChange)
      }
    }
  }

  override fun loadData(commits: List<CommitId>, onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit) {
    requests.tryEmit(Request(commits, onChange))
  }

  internal suspend fun loadStatuses(project: Project, commits: List<CommitId>, onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit) {
    val commitsByRoot = commits.groupBy { it.root }

    val gitRepoManager = project.serviceAsync<GitRepositoryManager>()
    val repoManager = project.serviceAsync<GHHostedRepositoriesManager>()
    // Roots with no git repository or no known hosted mapping get a null key, and their commits
    // are skipped below; several such roots collapse into that one key.
    val commitsByRepo = commitsByRoot.mapKeys { (root, _) ->
      val repositoriesState = repoManager.knownRepositoriesState.value
      gitRepoManager.getRepositoryForRootQuick(root)?.let { gitRepo ->
        repositoriesState.firstOrNull { it.gitRepository == gitRepo }
      }
    }

    val accountManager = serviceAsync<GHAccountManager>()
    val accounts = accountManager.accountsState.value
    val defaultAccountHolder = project.serviceAsync<GithubProjectDefaultAccountHolder>()

    for ((repo, commitsInRepo) in commitsByRepo) {
      if (repo == null) continue
      val accountsForServer = accounts.filter {
        it.server == repo.repository.serverPath
      }
      // prefer the project's default account, otherwise take any account for the server
      val account = accountsForServer.find { it == defaultAccountHolder.account } ?: accountsForServer.firstOrNull() ?: continue
      // An account without stored credentials skips the whole repository rather than trying
      // another account for the same server.
      val token = accountManager.findCredentials(account) ?: continue
      val executor = GithubApiRequestExecutor.Factory.getInstance().create(account.server, token)
      // At most five status requests for this repository run at once.
      commitsInRepo.forEachConcurrent(5) { commitId ->
        val statusDto = try {
          loadStatus(repo, executor, commitId)
        }
        catch (e: Exception) {
          // Cancellation from collectLatest or dispose is not logged, while other failures are
          // logged at debug level; either way the null result skips the commit with no callback.
          if (e !is CancellationException) {
            LOG.debug("Failed to load commit status for commit $commitId", e)
          }
          null
        } ?: return@forEachConcurrent
        // The callback gets a single-entry map per commit, invoked on the main thread, so the
        // caller sees statuses arrive incrementally.
        withContext(Dispatchers.Main) {
          onChange(mapOf(commitId to GitHubCommitStatus.Loaded(repo, executor, commitId, statusDto.state)))
        }
      }
    }
  }

  override fun dispose() {
    // Stops the collector and any load in flight; later loadData calls still emit, but nothing
    // collects them.
    loaderCs.cancel()
  }

  internal data class Request(val commits: List<CommitId>, val onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit)

  companion object {
    internal val LOG = logger<GitHubCommitStatusLoader>()
  }
}
