/*
 * Supplies the VCS log's external status column with GitHub commit status rollups fetched over
 * GraphQL. The loader from getDataLoader asks shortDataCache for a per-commit Deferred, and
 * loadAsync creates one on a miss. Cached entries last one minute, the cache holds at most 200,
 * and evicted loads are cancelled. All loads run in loadingCs, which is a child of the service
 * scope, so cancelling the parent scope stops them.
 */
package com.intellij.vcs.github.ultimate.features.log

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import com.intellij.vcs.log.CommitId
import com.intellij.vcs.log.data.util.VcsCommitsDataLoader
import com.intellij.vcs.log.ui.frame.VcsCommitExternalStatusPresentation
import com.intellij.vcs.log.ui.table.column.util.VcsLogExternalStatusColumnService
import java.time.Duration
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import org.jetbrains.plugins.github.api.GithubApiRequest
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.executeSuspend
import org.jetbrains.plugins.github.api.data.commit.GHCommitStatusRollupShortDTO
import org.jetbrains.plugins.github.util.GHGitRepositoryMapping

@Service
internal class GitHubCommitStatusService(
  parentCs: CoroutineScope,
) : VcsLogExternalStatusColumnService<GitHubCommitStatus>() {
  /**
   * Loaders and presentations share this scope, so they end together with the injected parent
   * scope.
   */
  override val scope: CoroutineScope = parentCs.childScope(Dispatchers.Default)

  /**
   * Caps concurrent GraphQL requests at five IO threads.
   */
  private val loadingCs = scope.childScope(Dispatchers.IO.limitedParallelism(5))

  // Evicted requests are cancelled so that stale loads don't keep running
  private val shortDataCache: Cache<CommitId, Deferred<GHCommitStatusRollupShortDTO>> =
    Caffeine.newBuilder()
      .expireAfterWrite(Duration.ofMinutes(1))
      .maximumSize(200L)
      .evictionListener<CommitId, Deferred<GHCommitStatusRollupShortDTO>> { _, value, _ -> value?.cancel() }
      .build()

  override fun getDataLoader(project: Project): VcsCommitsDataLoader<GitHubCommitStatus> {
    // Repeated or concurrent requests for one commit within a minute share one cached Deferred and
    // so one network call; await rethrows its failure or cancellation.
    return GitHubCommitStatusLoader(project, scope) { repo, apiRequestExecutor, commit ->
      shortDataCache.get(commit) {
        loadAsync(repo, apiRequestExecutor, commit.hash.asString())
      }.await()
    }
  }

  /**
   * async starts the request at once, before anyone awaits it.
   */
  internal fun loadAsync(
    repo: GHGitRepositoryMapping,
    executor: GithubApiRequestExecutor,
    commitHash: String,
  ): Deferred<GHCommitStatusRollupShortDTO> = loadingCs.async {
    // The trailing path strings pick repository.object.statusCheckRollup out of the response.
    val request = GithubApiRequest.Post.GQLQuery.OptionalTraversedParsed(
      repo.repository.serverPath.toGraphQLUrl(), "graphql/query/getRepositoryCommitStatusShort.graphql",
      mapOf("repoOwner" to repo.repository.repositoryPath.owner,
            "repoName" to repo.repository.repositoryPath.repository,
            "oid" to commitHash),
      GHCommitStatusRollupShortDTO::class.java,
      "repository", "object", "statusCheckRollup")

    executor.executeSuspend(request)
  }

  /**
   * The presentation is bound to the service scope rather than a caller's scope.
   */
  fun createPresentation(status: GitHubCommitStatus.Loaded): VcsCommitExternalStatusPresentation {
    return GitHubCommitStatusPresentation(scope, status)
  }
}
