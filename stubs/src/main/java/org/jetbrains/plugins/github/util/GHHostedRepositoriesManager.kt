// Stand-in for the IDE host's GitHub support: the GitHub repositories the project's git remotes point at, on the
// default server or a server of an account (GHAccountsUtil); URLs https://host/owner/repo(.git), ssh://git@host/owner/repo
// and git@host:owner/repo. Computed once when the service is created.
package org.jetbrains.plugins.github.util

import com.intellij.openapi.project.Project
import git4idea.repo.GitRepositoryManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.plugins.github.api.GHRepositoryCoordinates
import org.jetbrains.plugins.github.api.GHRepositoryPath
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.authentication.GHAccountsUtil

class GHHostedRepositoriesManager(project: Project) {
  /**
   * Found once at construction and never updated, unlike the host's, which follows changes to
   * remotes and accounts.
   */
  val knownRepositoriesState: StateFlow<Set<GHGitRepositoryMapping>> = MutableStateFlow(findMappings(project))

  private fun findMappings(project: Project): Set<GHGitRepositoryMapping> {
    val servers = GHAccountsUtil.getAccounts().map { it.server } + GithubServerPath.DEFAULT_SERVER
    val urlPattern = Regex("""(?:[a-z+]+://)?(?:[^@/]+@)?([^/:]+)(?::\d+)?[:/]([^/]+)/([^/]+?)(?:\.git)?/?""")
    val result = LinkedHashSet<GHGitRepositoryMapping>()
    for (gitRepository in GitRepositoryManager.getInstance(project).repositories) {
      for (remote in gitRepository.remotes) {
        for (url in remote.urls) {
          val match = urlPattern.matchEntire(url) ?: continue
          val (host, owner, name) = match.destructured
          val server = servers.find { it.host.equals(host, ignoreCase = true) } ?: continue
          result.add(GHGitRepositoryMapping(GHRepositoryCoordinates(server, GHRepositoryPath(owner, name)), gitRepository, remote))
        }
      }
    }
    return result
  }
}
