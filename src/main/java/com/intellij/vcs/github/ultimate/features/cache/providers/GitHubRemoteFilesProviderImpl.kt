/*
 * Lists GitHub Actions repositories and their tag names, and downloads a single action or workflow
 * file from the GitHub servers of the configured accounts. When no account is configured, the
 * default GitHub server is used instead. A token is looked up per server from stored credentials,
 * and a request executor is built from it. Repository names and versions come out as flows that
 * end once every server has been handled. A file request returns a Deferred in the provider's
 * scope that tries one server after another and stops at the first success.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.LightVirtualFile
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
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

@OptIn(ExperimentalCoroutinesApi::class)
internal class GitHubRemoteFilesProviderImpl(
  val project: Project,
  private val coroutineScope: CoroutineScope
) : RemoteFilesProvider {
  /**
   * Server list used only when no GitHub account is configured.
   */
  private val ACTIONS_SERVER_LIST = setOf(GithubServerPath.DEFAULT_SERVER)
  /**
   * Organizations whose repositories are listed as candidate actions.
   */
  private val ACTIONS_ORGANIZATIONS = setOf("actions")

  /**
   * Recomputed on every access, so account changes apply to the next call; accounts on the same
   * server count once because this is a set.
   */
  private val serversList: Set<GithubServerPath>
    get() {
      val accounts = GHAccountsUtil.getAccounts()
      val servers = accounts.map { it.server }.toMutableSet()
      // without any configured account fall back to the default GitHub server
      if (servers.isEmpty()) {
        servers += ACTIONS_SERVER_LIST
      }
      return servers
    }

  /**
   * flatMapMerge collects the server and organization flows concurrently, so names from different
   * servers may interleave in any order.
   */
  override fun fetchFileNames(): Flow<String> =
    serversList.asFlow().flatMapMerge { server ->
      ACTIONS_ORGANIZATIONS.asFlow().flatMapMerge { organization ->
        fetchGithubActionsRepos(server, organization).map { it.fullName }
      }
    }

  @ExperimentalCoroutinesApi
  internal suspend fun fetchGithubActionsRepos(serverPath: GithubServerPath, org: String): Flow<GithubRepo> {
    // A server with no matching account or no stored credential yields no repositories; listing is
    // never attempted without a token here.
    val token = obtainAuthToken(serverPath)
    if (token.isNullOrEmpty())
      return emptyFlow()
    val requestExecutor = createGithubApiRequestExecutor(serverPath, token)

    // Each repository sent later costs one more contents request in isActionRepository, made with
    // the same executor.
    return callbackFlow {
      // The full listing is loaded before any repository is emitted. A server that cannot be
      // reached lists nothing, so the refresh of the other servers and of the versions goes on.
      val repos = try {
        GithubApiPagesLoader.loadAll(requestExecutor, GithubApiRequests.Organisations.Repos.pages(serverPath, org))
      }
      catch (ex: IOException) {
        logger<GitHubRemoteFilesProviderImpl>().debug("Cannot fetch repositories from ${serverPath.toUrl()} for organisation $org", ex)
        emptyList()
      }
      for (repo in repos) {
        this@callbackFlow.send(repo)
      }

      // The flow ends after the last repository is sent.
      channel.close()
      // callbackFlow requires awaitClose; since the channel is already closed it returns at once.
      awaitClose { }
    }.filter { isActionRepository(requestExecutor, it) }
  }

  @ExperimentalCoroutinesApi
  override fun fetchFileVersions(actionFullName: String): Flow<String> {
    // For "actions/checkout" the owner is "actions" and the repository "checkout"; only the first
    // and last segments are used, so "a/b/c" queries owner "a" and repository "c".
    val actionNameParsed = actionFullName.split("/")

    return callbackFlow {
      for (server in serversList) {
        try {
          // Unlike the repository listing, a missing token does not skip the server: the executor
          // is then created without a token.
          val token = obtainAuthToken(server)
          val requestExecutor = createGithubApiRequestExecutor(server, token)

          val request = GithubApiRequests.Repos.Tags.pages(server, actionNameParsed.first(), actionNameParsed.last())

          val workflowTags = GithubApiPagesLoader.loadAll(requestExecutor, request)
          // Tags from every server are sent, so a repository present on two servers yields its
          // tags twice.
          for (tag in workflowTags) {
            this@callbackFlow.send(tag.name)
          }
        }
        catch (ex: IOException) {
          logger<GitHubRemoteFilesProviderImpl>().debug("Error processing versions for action: $actionFullName", ex)
        }
      }

      // As with the repository flow, the flow ends after all servers are processed.
      channel.close()
      awaitClose { }
    }
  }

  /**
   * Returns null when the path lacks an owner and a repository. For "owner/repo/sub/dir" the file
   * path is "sub/dir"; for "owner/repo" it is "", meaning the repository root.
   */
  override fun resolveActionFile(actionPath: String, actionVersion: String, timeout: Long): Deferred<VirtualFile>? {
    val pathComponents = actionPath.split("/")
    if (pathComponents.size < 2) {
      return null
    }

    val user = pathComponents[0]
    val repo = pathComponents[1]
    val pathToFile = if (pathComponents.size > 2) pathComponents.subList(2, pathComponents.size).joinToString("/") else ""

    // The work runs in the provider's scope on the IO dispatcher, so its lifetime follows that
    // scope, not the caller's.
    return coroutineScope.async(Dispatchers.IO) {
      val exceptions = mutableMapOf<String, Throwable>()
      // Servers are tried one at a time; firstOrNull stops at the first file, and later servers
      // are never queried.
      serversList.asFlow()
        .mapNotNull { serverPath ->
          try {
            val requestExecutor = createGithubApiRequestExecutor(serverPath, obtainAuthToken(serverPath))
            // a path to a YAML file points to a workflow, anything else to an action directory
            if (pathToFile.endsWith(".yml") || pathToFile.endsWith(".yaml"))
              fetchRemoteWorkflowFile(serverPath, user, repo, pathToFile, actionPath, actionVersion, timeout, requestExecutor)
            else
              fetchRemoteActionFile(serverPath, user, repo, pathToFile, actionPath, actionVersion, timeout, requestExecutor)
          }
          catch (ex: Exception) {
            exceptions[serverPath.toString()] = ex
            null
          }
        }
        .firstOrNull()
        ?: if (exceptions.isEmpty()) {
          throw IllegalStateException("Cannot fetch file for '${actionPath}@$actionVersion' from all GitHub URLs. No exceptions were recorded.")
        } else {
          throw GithubStatusCodeException(
            exceptions.entries.joinToString("\n") { "${it.key}: ${it.value.message}" },
            404
          )
        }
    }
  }

  internal suspend fun fetchRemoteWorkflowFile(
    serverPath: GithubServerPath, user: String, repo: String, pathToWorkflow: String,
    actionPath: String, actionVersion: String, timeout: Long, requestExecutor: GithubApiRequestExecutor,
  ): LightVirtualFile = withTimeout(timeout) {
    // "dir/ci.yml" gives parent "dir" and name "ci.yml"; "ci.yml" gives parent "", the repository
    // root.
    val parentPath = pathToWorkflow.substringBeforeLast("/", "")
    val fileName = pathToWorkflow.substringAfterLast("/")
    val dirContent = requestExecutor.executeSuspend(
      GithubApiRequests.Repos.Content.list(serverPath, user, repo, parentPath, actionVersion, GithubRequestPagination.DEFAULT)
    )
    // Only the parent directory is listed, and the entry whose name exactly matches the file name
    // is picked.
    val workflowFile = dirContent.items.firstOrNull { it.name == fileName }
                       ?: throw IllegalStateException("Cannot find workflow file for '$actionPath@$actionVersion'")
    val bytes = requestExecutor.executeSuspend(GithubApiRequests.getBytes(workflowFile.downloadUrl!!))
    // Kotlin's String(ByteArray) decodes the downloaded bytes as UTF-8.
    return@withTimeout LightVirtualFile(workflowFile.name, String(bytes))
  }

  internal suspend fun fetchRemoteActionFile(
    serverPath: GithubServerPath, user: String, repo: String, pathToAction: String,
    actionPath: String, actionVersion: String, timeout: Long, requestExecutor: GithubApiRequestExecutor,
  ): LightVirtualFile {
    // The request is built outside the timeout; only its execution and the download are bounded.
    val actionDirContent = GithubApiRequests.Repos.Content.list(
      serverPath, user, repo, pathToAction, actionVersion, GithubRequestPagination.DEFAULT
    )

    return withTimeout(timeout) {
      // The first directory entry whose name is one of the known action file names wins.
      val actionFile = requestExecutor.executeSuspend(actionDirContent).items
                         .firstOrNull { it.name in GitHubActionContext.ContextUtils.getFileNames() }
                       ?: throw IllegalStateException("Cannot find action file for '$actionPath@$actionVersion'")
      val bytes = requestExecutor.executeSuspend(GithubApiRequests.getBytes(actionFile.downloadUrl!!))
      return@withTimeout LightVirtualFile(actionFile.name, String(bytes))
    }
  }

  internal suspend fun isActionRepository(requestExecutor: GithubApiRequestExecutor, repo: GithubRepo): Boolean {
    val repoServerPath = GithubServerPath(URL(repo.htmlUrl).host)

    // Lists the repository root at its default ref, since no ref is passed.
    val request = GithubApiRequests.Repos.Content.list(
      repoServerPath,
      repo.userName,
      repo.name,
      "",
      null,
      GithubRequestPagination.DEFAULT
    )

    try {
      val repoContent = requestExecutor.executeSuspend(request)
      return repoContent.items.any { it.name in GitHubActionContext.ContextUtils.getFileNames() }
    }
    catch (ex: IOException) {
      logger<GitHubRemoteFilesProviderImpl>().debug("Error fetching repository data: ${repo.url}", ex)
      // A repository whose contents cannot be read is treated as not being an action and is
      // dropped from the listing.
      return false
    }
  }

  /**
   * Without a token the factory's parameterless create is used.
   */
  internal fun createGithubApiRequestExecutor(serverPath: GithubServerPath, token: String?): GithubApiRequestExecutor =
    GithubApiRequestExecutor.Factory.getInstance().let { factory ->
      token?.let { factory.create(serverPath, it) } ?: factory.create()
    }

  internal suspend fun obtainAuthToken(serverPath: GithubServerPath): String? {
    val accountManager = service<GHAccountManager>()

    logger<GitHubRemoteFilesProviderImpl>().debug("Fetching token for server: $serverPath")

    // The first account on the given server is used; its credentials may still be absent, which
    // yields null.
    val account = GHAccountsUtil.getAccounts().find { a ->
      a.server == serverPath
    }
    return account?.let { accountManager.findCredentials(it) }
  }
}
