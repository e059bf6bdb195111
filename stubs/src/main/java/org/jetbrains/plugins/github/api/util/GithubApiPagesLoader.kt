// Stand-in for the IDE host's GitHub support: loads every page of a listing.
package org.jetbrains.plugins.github.api.util

import org.jetbrains.plugins.github.api.GithubApiRequest
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.GithubResponsePage
import org.jetbrains.plugins.github.api.executeSuspend

object GithubApiPagesLoader {
  class Request<T>(val initialRequest: GithubApiRequest<GithubResponsePage<T>>)

  /**
   * Only the first page is loaded here, unlike the host, which follows next-page links.
   */
  @JvmStatic
  suspend fun <T> loadAll(executor: GithubApiRequestExecutor, request: Request<T>): List<T> =
    executor.executeSuspend(request.initialRequest).items
}
