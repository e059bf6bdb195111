/*
 * Loads GitHub commit status rollups for VCS log commits and reports them through a callback.
 * loadData pushes each request into a one-slot shared flow, and a single collector passes requests
 * to a RequestHandler through collectLatest, which cancels work on the previous request when a
 * newer one arrives. loadStatuses groups commits by VCS root, maps each root to a known GitHub
 * repository, picks an account and token for that server, and loads statuses for that repository's
 * commits up to five at a time. dispose cancels the loader's scope, which stops the collector and
 * any loads in flight.
 */
package com.intellij.vcs.github.ultimate.vcs.log

import com.intellij.collaboration.async.launchNow
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.util.coroutines.childScope
import com.intellij.platform.util.coroutines.forEachConcurrent
import com.intellij.vcs.log.CommitId
import com.intellij.vcs.log.data.util.VcsCommitsDataLoader
import git4idea.repo.GitRepositoryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupShortDTO
import org.jetbrains.plugins.github.authentication.accounts.GHAccountManager
import org.jetbrains.plugins.github.authentication.accounts.GithubProjectDefaultAccountHolder
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping
import org.jetbrains.plugins.github.util.GHHostedRepositoriesManager

internal class GitHubCommitStatusLoader(
  internal val project: Project,
  parentCs: CoroutineScope,
  internal val loadStatus: suspend (GHGitRepositoryMapping, GithubApiRequestExecutor, CommitId) -> GHCommitStatusRollupShortDTO
) : VcsCommitsDataLoader<GitHubCommitStatus> {
  /**
   * A child of parentCs, so cancelling either the parent or this scope stops all loading.
   */
  private val loaderCs = parentCs.childScope(javaClass.name, Dispatchers.Default)
  /**
   * With no replay, one extra slot and DROP_OLDEST, tryEmit never suspends or fails; if several
   * requests arrive before the collector takes one, only the newest is kept.
   */
  private val requests = MutableSharedFlow<Request>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    // Collecting starts at construction because, with replay 0, a request emitted while nothing is
    // collecting is lost.
    loaderCs.launchNow {
      requests.collectLatest(RequestHandler(this@GitHubCommitStatusLoader))
    }
  }

  override fun loadData(commits: List<CommitId>, onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit) {
    requests.tryEmit(Request(commits, onChange))
  }

  internal suspend fun loadStatuses(project: Project, commits: List<CommitId>, onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit) {
    // For example, commits on roots A, A and B give two groups: A with two commits and B with one.
    val commitsByRoot = commits.groupBy { it.root }
    val gitRepoManager = project.serviceAsync<GitRepositoryManager>()
    val repoManager = project.serviceAsync<GHHostedRepositoriesManager>()
    // Resolve each VCS root to the known GitHub repository mapping (or null if there is none)
    val commitsByRepo = commitsByRoot.mapKeys { (root: VirtualFile, _) ->
      val repos = repoManager.knownRepositoriesState.value
      // Null when the root has no Git repository or that repository is not a known GitHub
      // repository; those groups are skipped below.
      gitRepoManager.getRepositoryForRootQuick(root)?.let { gitRepo -> repos.find { it.gitRepository == gitRepo } }
    }
    val accountManager = serviceAsync<GHAccountManager>()
    val accounts = accountManager.accountsState.value
    val defaultAccountHolder = project.serviceAsync<GithubProjectDefaultAccountHolder>()
    for ((repo, commitsInRepo) in commitsByRepo) {
      if (repo == null) continue
      val accountsForServer = accounts.filter { it.server == repo.repository.serverPath }
      // Prefer the project's default account, otherwise take any account for the server
      val account = accountsForServer.firstOrNull { it == defaultAccountHolder.account } ?: accountsForServer.firstOrNull() ?: continue
      // A repository whose chosen account has no stored credentials is skipped without loading
      // anything.
      val token = accountManager.findCredentials(account) ?: continue
      val executor = GithubApiRequestExecutor.Factory.getInstance().create(account.server, token)
      // Runs at most five status loads at once for this repository, each with the same executor
      // and onChange.
      commitsInRepo.forEachConcurrent(5, LoadStatusAndPublish(this, repo, executor, onChange))
    }
  }

  override fun dispose() {
    loaderCs.cancel()
  }

  internal data class Request(
    val commits: List<CommitId>,
    val onChange: (Map<CommitId, GitHubCommitStatus>) -> Unit
  )

  companion object {
    internal val LOG = logger<GitHubCommitStatusLoader>()
  }
}
