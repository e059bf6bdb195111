// Stand-in for the IDE host's GitHub support: loads every page of a GraphQL connection, one request per page.
package org.jetbrains.plugins.github.api.util

import com.intellij.collaboration.api.data.GraphQLRequestPagination
import com.intellij.collaboration.api.dto.GraphQLConnectionDTO
import com.intellij.openapi.progress.ProgressIndicator
import org.jetbrains.plugins.github.api.GithubApiRequest
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor

class SimpleGHGQLPagesLoader<DTO>(
  private val executor: GithubApiRequestExecutor,
  private val requestProducer: (GraphQLRequestPagination) -> GithubApiRequest.Post<GraphQLConnectionDTO<DTO>>,
) {
  /**
   * Cancellation is checked only between pages; the real loader also passes the indicator into
   * each request.
   */
  fun loadAll(progressIndicator: ProgressIndicator): List<DTO> {
    val result = mutableListOf<DTO>()
    var cursor: String? = null
    do {
      progressIndicator.checkCanceled()
      val page = executor.execute(requestProducer(GraphQLRequestPagination(cursor))) ?: break
      result.addAll(page.nodes)
      cursor = page.pageInfo.endCursor
    }
    while (page.pageInfo.hasNextPage)
    return result
  }
}
