package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withTimeout
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.data.GithubRepo
import org.jetbrains.plugins.github.api.data.request.GithubRequestPagination
import org.jetbrains.plugins.github.api.executeSuspend
import org.jetbrains.plugins.github.api.util.GithubApiPagesLoader
import org.jetbrains.plugins.github.authentication.GHAccountsUtil
import org.jetbrains.plugins.github.authentication.accounts.GHAccountManager
import org.jetbrains.plugins.github.exceptions.GithubStatusCodeException

@Service(Service.Level.PROJECT)
class RemoteFilesProvider(val project: Project, private val coroutineScope: CoroutineScope) : FilesProvider {

  private val ACTIONS_SERVER_LIST = setOf(GithubServerPath.DEFAULT_SERVER)
  private val ACTIONS_ORGANIZATIONS = setOf("actions")

  /**
   * This is recomputed on every access, so accounts added or removed later are picked up.
   */
  private val serversList: Set<GithubServerPath>
    get() = GHAccountsUtil.getAccounts().map { it.server } // authorized servers
      .toMutableSet()
      .apply {
        // When no account is signed in, only the default server is queried.
        if (isEmpty()) {
          addAll(ACTIONS_SERVER_LIST) // fallback servers
        }
      }


  /**
   * Fetches the names of repositories associated with GitHub organizations for all available servers.
   *
   * @return A flow of repository names.
   */
  override fun fetchFileNames(): Flow<String> {
    // Servers and organizations are merged concurrently, so repository names arrive in no fixed
    // order.
    return serversList.asFlow().flatMapMerge { serverPath ->
      ACTIONS_ORGANIZATIONS.asFlow().flatMapMerge { organization ->
        fetchGithubActionsRepos(serverPath, organization).map { it.fullName }
      }
    }
  }

  /**
   * Fetches GitHub Actions repositories for a specific organization under the provided server.
   *
   * @param serverPath The path to the GitHub server.
   * @param org The name of the organization to fetch repositories for.
   * @return A flow of GithubRepo objects representing the repositories.
   */
  @ExperimentalCoroutinesApi
  internal suspend fun fetchGithubActionsRepos(serverPath: GithubServerPath, org: String): Flow<GithubRepo> {
    val authToken = obtainAuthToken(serverPath)
    // With no stored credentials for the server, no request is made and the flow is simply empty.
    if (authToken.isNullOrEmpty()) return emptyFlow()

    val requestExecutor = createGithubApiRequestExecutor(serverPath, authToken)
    val repos = callbackFlow {
      Logger.getInstance(RemoteFilesProvider::class.java).debug("Fetched repos for organization: $org")
      val nextPageRequest = GithubApiRequests.Organisations.Repos.pages(serverPath, org)
      val items = GithubApiPagesLoader.loadAll(requestExecutor, nextPageRequest)

      for (item in items) {
        send(item)
      }
      // The flow ends after all items are sent; callbackFlow still needs awaitClose before the
      // block returns.
      channel.close()
      awaitClose { }
    }
    // Every listed repository costs one extra content request to check whether it is an action
    // repository.
    return repos.filter { isActionRepository(requestExecutor, it) }
  }

  /**
   * Fetches action file versions for a given action repository.
   *
   * @param actionFullName The name of the action.
   * @param serverUrl The URL of the server to fetch the file versions from.
   * @return A flow containing the versions of the action file.
   */
  @ExperimentalCoroutinesApi
  override fun fetchFileVersions(actionFullName: String, serverUrl: String?): Flow<String> {
    val serverPath = serverUrl?.let { GithubServerPath(it) } ?: return emptyFlow()
    // For "owner/repo", first() is "owner" and the second part is "repo", also for a longer path
    // such as "owner/repo/sub".
    val actionNameParsed = actionFullName.split("/")

    return callbackFlow {
      try {
        val authToken = obtainAuthToken(serverPath)
        // The token may be null here; in that case createGithubApiRequestExecutor builds an
        // executor without a token for this server.
        val executor = createGithubApiRequestExecutor(serverPath, authToken)

        val request = GithubApiRequests.Repos.Tags.pages(
          serverPath, actionNameParsed.first(), actionNameParsed.take(2).last()
        )

        val tags = GithubApiPagesLoader.loadAll(executor, request)
        tags.forEach { tag ->
          send(tag.name)
        }

      } catch (ex: IOException) {
        Logger.getInstance(RemoteFilesProvider::class.java)
          .debug("Error processing versions for action: $actionFullName", ex)
      }
      // The flow ends after the tags are sent.
      channel.close()
      awaitClose { }
    }
  }

  /**
   * Resolves an action file from the provided action path and version.
   *
   * @param actionPath The path to the action (e.g., "username/repository").
   * @param actionVersion The version of the action.
   * @param timeout The duration to wait for the file resolution before throwing an exception.
   * @return A deferred object that will contain the resolved file, or null if the path has fewer than two components.
   */
  fun resolveActionFile(actionPath: String, actionVersion: String, timeout: Long = 1000L): Deferred<VirtualFile>? {
    val pathComponents = actionPath.split("/")
    // A path needs at least an owner and a repository, so "checkout" alone yields null rather than
    // a failed Deferred.
    if (pathComponents.size < 2) {
      return null
    }

    val user = pathComponents[0]
    val repo = pathComponents[1]
    // For "owner/repo/sub/dir", pathToFile becomes "sub/dir". For "owner/repo" it is "", which
    // points at the repository root.
    val pathToFile = if (pathComponents.size > 2) {
      pathComponents.subList(2, pathComponents.size).joinToString("/")
    } else {
      ""
    }

    // The lookup runs on the IO dispatcher because it makes blocking network calls. Failures are
    // carried by the Deferred and only surface when it is awaited.
    return coroutineScope.async(Dispatchers.IO) {
      val exceptionsMap = mutableMapOf<String, Throwable>()

      // Servers are tried one after another. firstOrNull stops at the first server that returns a
      // file, so later servers are never contacted once one succeeds.
      val resultFile = serversList.asFlow()
        .mapNotNull { serverPath -> // fetch action file from GitHub
          try {
            val requestExecutor = createGithubApiRequestExecutor(serverPath, obtainAuthToken(serverPath))
            // reusable workflows are referenced by their YAML file, actions by their directory
            if (pathToFile.endsWith(".yml") || pathToFile.endsWith(".yaml")) {
              fetchRemoteWorkflowFile(serverPath, user, repo, pathToFile, actionPath, actionVersion, timeout, requestExecutor)
            } else {
              fetchRemoteActionFile(serverPath, user, repo, pathToFile, actionPath, actionVersion, timeout, requestExecutor)
            }
          } catch (e: Exception) {
            exceptionsMap[serverPath.toString()] = e
            null
          }
        }
        .firstOrNull()

      // Reached only when no server produced a file and none threw. With no accounts the fallback
      // list still holds one server, so the list is never empty here; a fetch that returns
      // normally always yields a file, so this branch is not expected in practice.
      resultFile ?: if (exceptionsMap.isEmpty()) {
        error("Cannot fetch file for '$actionPath@$actionVersion' from all GitHub URLs. No exceptions were recorded.")
      } else {
        val errorMessages = exceptionsMap.entries.joinToString("\n") { "${it.key}: ${it.value.message}" }
        // All per-server failures are folded into one message, one "server: message" line per
        // entry, and reported as a 404 status so callers see a single not-found error.
        throw GithubStatusCodeException(errorMessages, 404)
      }
    }
  }

  /**
   * Fetches a workflow file from the GitHub repository at a specific version.
   *
   * @param serverUrl The server URL from which the action file is fetched.
   * @param user The GitHub username.
   * @param repo The repository name.
   * @param pathToFile The path to the action file.
   * @param actionPath The path to the action.
   * @param actionVersion The version of the action to fetch.
   * @param timeout The amount of time to wait for the file to be resolved.
   * @param requestExecutor The GitHub API request executor.
   * @return A LightVirtualFile containing the resolved action file.
   */
  suspend fun fetchRemoteWorkflowFile(
    serverUrl: GithubServerPath,
    user: String,
    repo: String,
    pathToFile: String,
    actionPath: String,
    actionVersion: String,
    timeout: Long,
    requestExecutor: GithubApiRequestExecutor
  ): LightVirtualFile {
    return withTimeout(timeout) {
      fetchWorkflowFile(actionPath, actionVersion, requestExecutor, serverUrl, user, repo, pathToFile)
    }
  }

  /**
   * Fetches remote action file content from GitHub at a given version.
   * Throws an exception if the file is not resolved within the timeout.
   *
   * @param serverUrl The base server URL from which the action file is fetched.
   * @param user The GitHub username.
   * @param repo The repository name.
   * @param pathToFile The path to the action file.
   * @param actionPath The path to the action.
   * @param actionVersion The version of the action to fetch.
   * @param timeout The amount of time to wait for the file to be resolved.
   * @param requestExecutor The GitHub API request executor.
   * @return A LightVirtualFile containing the resolved action file.
   */
  suspend fun fetchRemoteActionFile(
    serverUrl: GithubServerPath,
    user: String,
    repo: String,
    pathToFile: String,
    actionPath: String,
    actionVersion: String,
    timeout: Long,
    requestExecutor: GithubApiRequestExecutor
  ): LightVirtualFile {
    // The request is only built here. It is sent inside fetchActionDirFile, which is the part the
    // timeout covers.
    val actionDirContent = GithubApiRequests.Repos.Content.list(
      serverUrl, user, repo, pathToFile, actionVersion, GithubRequestPagination.DEFAULT
    )

    return withTimeout(timeout) {
      fetchActionDirFile(actionPath, actionVersion, actionDirContent, requestExecutor)
    }
  }

  /**
   * Checks whether the given repository is a GitHub Action repository.
   * This is determined by checking for the presence of typical action file names in the repository content.
   *
   * @param requestExecutor The GitHub API request executor.
   * @param repo The repository to check.
   * @return True if the repository is a GitHub Action repository, false otherwise.
   */
  suspend fun isActionRepository(requestExecutor: GithubApiRequestExecutor, repo: GithubRepo): Boolean {
    // The server is taken from the host of the repository's HTML URL, so the content query goes to
    // the host the repository was listed on.
    val serverPath = GithubServerPath(URL(repo.htmlUrl).host)

    val contentListRequest = GithubApiRequests.Repos.Content.list(
      serverPath, repo.userName, repo.name, "", pagination = GithubRequestPagination.DEFAULT
    )

    return try {
      val response = requestExecutor.executeSuspend(contentListRequest)
      // A repository counts as an action repository when any entry in its root listing has one of
      // the file names in ContextUtils.fileNames. Only one page is fetched, so a matching file
      // beyond the first page is missed.
      response.items.any { GitHubActionContext.ContextUtils.fileNames.contains(it.name) }
    } catch (ex: IOException) {
      Logger.getInstance(RemoteFilesProvider::class.java).debug("Error fetching repository data: ${repo.url}", ex)
      false
    }
  }

  /**
   * Creates a GitHub API request executor for the specified server and token.
   *
   * @param serverPath The path to the GitHub server.
   * @param token The authentication token for the server, if available.
   * @return A GithubApiRequestExecutor instance.
   */
  fun createGithubApiRequestExecutor(serverPath: GithubServerPath, token: String?): GithubApiRequestExecutor {
    val requestExecutorFactory = GithubApiRequestExecutor.Factory.getInstance()
    // The factory's create() with no arguments does not receive serverPath.
    return if (token != null) {
      requestExecutorFactory.create(serverPath, token)
    } else {
      requestExecutorFactory.create()
    }
  }

  /**
   * Retrieves the authentication token for the specified GitHub server.
   *
   * @param serverPath The path to the GitHub server.
   * @return The authentication token, or null if no token is available.
   */
  suspend fun obtainAuthToken(serverPath: GithubServerPath): String? {
    val gitHubAccountManager = service<GHAccountManager>()
    Logger.getInstance(RemoteFilesProvider::class.java).debug("Fetching token for server: $serverPath")

    val accounts = GHAccountsUtil.getAccounts()
    // Only the first account on this exact server is used. Null is returned when no account
    // matches or no credentials are stored for it.
    val account = accounts.firstOrNull { it.server == serverPath }
    return account?.let { gitHubAccountManager.findCredentials(it) }
  }
}
