// Stand-in for the IDE host's collaboration support: a page of a GraphQL connection (cursor and size).
package com.intellij.collaboration.api.data

class GraphQLRequestPagination(val afterCursor: String? = null, val pageSize: Int = DEFAULT_PAGE_SIZE) {
  companion object {
    const val DEFAULT_PAGE_SIZE = 100
  }
}

fun GraphQLRequestPagination.asParameters(): Map<String, Any?> = mapOf("pageSize" to pageSize, "cursor" to afterCursor)
