/*
 * Supplies GitHub Actions data for a project from GitHub servers: names of repositories holding
 * actions, the versions of an action, and an action's file contents at a given version. Each path
 * looks up a token for the project's single or default GitHub account, builds a request executor
 * from it, and issues GitHub API requests. Repository names come from merged flows over every
 * configured server and organization. A repository is kept only if its root lists a file named in
 * GitHubActionContext.ContextUtils.fileNames. File resolution runs as deferred work in the
 * service's coroutine scope, on an IO dispatcher limited to two parallel tasks.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.vcs.github.ultimate.context.handler.GitHubActionContext
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.data.GithubRepo
import org.jetbrains.plugins.github.api.data.request.GithubRequestPagination
import org.jetbrains.plugins.github.api.executeSuspend
import org.jetbrains.plugins.github.authentication.GHAccountsUtil
import org.jetbrains.plugins.github.authentication.accounts.GHAccountManager
import org.jetbrains.plugins.github.authentication.accounts.GithubAccount

@Service(Service.Level.PROJECT)
class RemoteActionsProvider(val project: Project,
                            private val coroutineScope: CoroutineScope) : ActionsProvider {

  /**
   * fetchActionNames queries every server in this set, and the other methods fall back to its
   * first element when no server is given.
   */
  private val ACTIONS_SERVER_LIST: Set<GithubServerPath> = setOf(
    GithubServerPath.DEFAULT_SERVER
  )

  private val ACTIONS_ORGANIZATIONS: Set<String> = setOf(
    "actions"
  )

  /** Fetch names of repositories containing available actions. */
  override suspend fun fetchActionNames(): Flow<String> {
    // The nested flatMapMerge collects each server and organization pair concurrently, so names
    // from different pairs may interleave in any order.
    return ACTIONS_SERVER_LIST
      .asFlow()
      .flatMapMerge { serverUrl ->
        ACTIONS_ORGANIZATIONS.asFlow().flatMapMerge { org ->
          fetchGithubActionsRepos(serverUrl, org).map { it.fullName }
        }
      }
  }

  /** Fetch repositories of the given organization that contain GitHub actions. */
  @ExperimentalCoroutinesApi
  internal suspend fun fetchGithubActionsRepos(serverUrl: GithubServerPath =  ACTIONS_SERVER_LIST.first(),
                                               org: String): Flow<GithubRepo> {
    val auth = obtainAuthToken()
    // With no account, no stored credentials, or an empty token, this yields no repositories
    // instead of sending anonymous requests.
    if (auth.isNullOrEmpty()) return emptyFlow()

    val requestExecutor = createGithubApiRequestExecutor(serverUrl, auth)
    // The callback emits repositories into this flow, and the filter then spends one more content
    // request on each repository.
    return callbackFlow {
      githubActionsReposCallback(requestExecutor, serverUrl, org)
    }.filter { isActionRepository(requestExecutor, it) }
  }

  @ExperimentalCoroutinesApi
  override suspend fun fetchActionVersions(actionFullName: String,
                                           serverUrl: String?): Flow<String> {
    // A null serverUrl falls back to the default server; otherwise the string itself becomes the
    // server path.
    val serverPath = serverUrl?.run { GithubServerPath(serverUrl) } ?: ACTIONS_SERVER_LIST.first()
    val ghAuthToken = obtainAuthToken()
    // Unlike fetchGithubActionsRepos, a null token is passed on here, so the executor is created
    // without a server or token.
    val executor = createGithubApiRequestExecutor(serverPath, ghAuthToken)
    // For "owner/repo" this gives ["owner", "repo"]; the size of the list is not checked here.
    val actionNameParsed = actionFullName.split("/")
    return callbackFlow { fetchActionVersionsCallback(executor, serverPath, actionNameParsed, actionFullName) }
  }

  /** Resolve file contents of the given action on the specified version. */
  fun resolveActionFile(actionPath: String,
                        actionVersion: String,
                        serverUrl: GithubServerPath = ACTIONS_SERVER_LIST.first(),
                        timeout: Long = 1000L
  ): Deferred<VirtualFile>? {
    val pathComponents = actionPath.split("/")
    // At least an owner and a repo are required. "actions/checkout/sub/dir" gives user "actions",
    // repo "checkout" and pathToFile "sub/dir", while "actions/checkout" gives an empty path,
    // meaning the repository root.
    if (pathComponents.size < 2) return null

    val user = pathComponents[0]
    val repo = pathComponents[1]
    val pathToFile = if (pathComponents.size > 2) pathComponents.subList(2, pathComponents.size).joinToString("/") else ""

    // The token lookup and the request run inside async, so the caller gets the Deferred at once
    // and any failure appears only when it is awaited.
    return coroutineScope.async(Dispatchers.IO.limitedParallelism(2)) {
      val auth = obtainAuthToken()
      val requestExecutor = createGithubApiRequestExecutor(serverUrl, auth)
      val url = GithubApiRequests.Repos.Content.list(serverUrl, user, repo, pathToFile, actionVersion, GithubRequestPagination.DEFAULT)
      try {
        // The timeout is in milliseconds. When it expires, a TimeoutCancellationException reaches
        // the catch below.
        withTimeout(timeout) {
          fetchActionFile(actionPath, actionVersion, url, requestExecutor)
        }
      } catch (e: Exception) {
        logger<RemoteActionsProvider>().debug("Cannot fetch action file for '$actionPath@$actionVersion' using URL: ${url.url}.", e)
        // The exception is rethrown after logging, so awaiting the Deferred fails instead of
        // producing a value.
        throw e
      }
    }
  }

  /** Checks if the repository contains a GitHub action. */
  internal suspend fun isActionRepository(requestExecutor: GithubApiRequestExecutor,
                                          repo: GithubRepo): Boolean {
    // The server path comes from the host of the repository's HTML URL. The root is then listed
    // with an empty path and no ref.
    val serverPath = GithubServerPath(URL(repo.htmlUrl).host)
    val userName = repo.userName
    val name = repo.name
    val request = GithubApiRequests.Repos.Content.list(serverPath, userName, name, "", null, GithubRequestPagination.DEFAULT)

    // Only an IOException counts as "not an action"; any other exception propagates into the
    // calling flow.
    return try {
      requestExecutor.executeSuspend(request)
        .items
        .any { it.name in GitHubActionContext.ContextUtils.fileNames }
    } catch (e: IOException) {
      logger<RemoteActionsProvider>().debug("Error fetching repository data: ${repo.url}", e)
      false
    }
  }

  private fun createGithubApiRequestExecutor(serverPath: GithubServerPath, tokenGH: String?): GithubApiRequestExecutor {
    val requestExecutorFactory = GithubApiRequestExecutor.Factory.getInstance()
    // Only a null token selects the token-less executor; an empty string still goes to
    // create(serverPath, token).
    return when (tokenGH) {
      null -> requestExecutorFactory.create()
      else -> requestExecutorFactory.create(serverPath, tokenGH)
    }
  }

  /**
   * Obtains the authentication token for the user account, or null if there is no account.
   */
  private suspend fun obtainAuthToken(): String? {
    val accountManager = service<GHAccountManager>()
    val theGhAccount: GithubAccount? = GHAccountsUtil.getSingleOrDefaultAccount(project)
    // Returns null when the project has no single or default account; otherwise it returns
    // whatever findCredentials gives for that account.
    return theGhAccount?.run { accountManager.findCredentials(this) }
  }
}
