/*
 * A project-level service that lists action names and versions and resolves action files from a
 * GitHub server through the GitHub API. fetchActionNames merges, for each configured server and
 * organization, the flow built by ActionNamesTransform. Each fetch takes a token from the
 * project's single or default GitHub account and builds a request executor from it. Repositories
 * and versions are streamed through callbackFlow producers. resolveActionFile splits an
 * "owner/repo/path" string and starts a lookup on the service's coroutine scope, bounded by a
 * timeout.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.data.GithubRepo
import org.jetbrains.plugins.github.authentication.GHAccountsUtil
import org.jetbrains.plugins.github.authentication.accounts.GHAccountManager

@Service(Service.Level.PROJECT)
class RemoteActionsProvider(val project: Project, private val coroutineScope: CoroutineScope) : ActionsProvider {
  /**
   * Only the default GitHub server is listed, and actionsServerList.first() is the fallback server
   * in the methods below.
   */
  private val actionsServerList = setOf(GithubServerPath.DEFAULT_SERVER)
  private val actionsOrganizations = setOf("actions")

  override suspend fun fetchActionNames(): Flow<String> {
    // flatMapMerge collects the inner flows concurrently, so names from different servers or
    // organizations may arrive interleaved rather than in set order.
    return actionsServerList.asFlow().flatMapMerge { serverUrl ->
      actionsOrganizations.asFlow().flatMapMerge(transform = ActionNamesTransform(this, serverUrl))
    }
  }

  @ExperimentalCoroutinesApi
  private suspend fun fetchGithubActionsRepos(
    serverUrl: GithubServerPath = actionsServerList.first(),
    org: String
  ): Flow<GithubRepo> {
    val authToken = obtainAuthToken()
    // Without a non-empty token no repository request is made, and the flow completes empty.
    if (authToken.isNullOrEmpty()) {
      return emptyFlow()
    }

    val github = createGithubApiRequestExecutor(serverUrl, authToken)

    val repoFlow = callbackFlow(ReposProducer(serverUrl, org, github))

    // keep only the repositories that hold an action
    return repoFlow.filter { isActionRepository(github, it) }
  }

  @ExperimentalCoroutinesApi
  override suspend fun fetchActionVersions(actionFullName: String, serverUrl: String?): Flow<String> {
    // A null serverUrl falls back to the default server.
    val serverPath = if (serverUrl != null) GithubServerPath(serverUrl) else actionsServerList.first()
    val authToken = obtainAuthToken()
    // The token may be null here, and createGithubApiRequestExecutor then uses the factory's
    // no-argument executor.
    val github = createGithubApiRequestExecutor(serverPath, authToken)

    // For example, "actions/checkout" splits into ["actions", "checkout"].
    val actionNameParsed = actionFullName.split("/")


    return callbackFlow(VersionsProducer(github, serverPath, actionNameParsed, actionFullName))
  }

  fun resolveActionFile(
    actionPath: String,
    actionVersion: String,
    serverUrl: GithubServerPath = actionsServerList.first(),
    timeout: Long = 1000L
  ): Deferred<VirtualFile?>? {
    val actionPathParsed = actionPath.split("/")

    // A path such as "checkout" cannot name both owner and repository, so no lookup is started.
    if (actionPathParsed.size < 2) {
      return null
    }

    val user = actionPathParsed[0]
    val repo = actionPathParsed[1]
    // For "actions/setup-node/sub/dir" the user is actions, the repo is setup-node and pathToFile
    // is "sub/dir". With exactly two segments pathToFile is "".
    val pathToFile = if (actionPathParsed.size > 2) actionPathParsed.subList(2, actionPathParsed.size).joinToString("/") else ""

    // At most two of these lookups run on the IO dispatcher at once, and the Deferred belongs to
    // the service's scope.
    return coroutineScope.async(Dispatchers.IO.limitedParallelism(2)) {
      val token = obtainAuthToken()
      val github = createGithubApiRequestExecutor(serverUrl, token)

      // If the resolver has not finished within timeout milliseconds (1000 by default), the
      // Deferred completes with null.
      return@async withTimeoutOrNull(timeout, ActionFileResolver(serverUrl, user, repo, pathToFile, actionVersion, actionPath, github))
    }
  }

  private suspend fun isActionRepository(github: GithubApiRequestExecutor, repo: GithubRepo): Boolean {
    // coroutineToIndicator runs the blocking check from this coroutine with a progress indicator
    // tied to it.
    return coroutineToIndicator(actionRepositoryCheck(repo, github))
  }

  private fun createGithubApiRequestExecutor(serverPath: GithubServerPath, authToken: String?): GithubApiRequestExecutor {
    val factory = GithubApiRequestExecutor.Factory.getInstance()
    return if (authToken != null) {
      factory.create(serverPath, authToken)
    }
    else {
      factory.create()
    }
  }

  private suspend fun obtainAuthToken(): String? {
    val accountManager = service<GHAccountManager>()
    val account = GHAccountsUtil.getSingleOrDefaultAccount(project)
    // Null when the project has no single or default account, otherwise the credentials stored for
    // that account.
    return account?.let { accountManager.findCredentials(it) }
  }
}
