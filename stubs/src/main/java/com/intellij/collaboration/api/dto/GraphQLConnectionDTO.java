// Stand-in for the IDE host's collaboration support: one page of a GraphQL connection (pageInfo and nodes).
package com.intellij.collaboration.api.dto;

import java.util.List;

public class GraphQLConnectionDTO<T> {
  private final GraphQLCursorPageInfoDTO pageInfo;
  private final List<T> nodes;

  public GraphQLConnectionDTO(GraphQLCursorPageInfoDTO pageInfo, List<T> nodes) {
    this.pageInfo = pageInfo;
    this.nodes = nodes;
  }

  public GraphQLCursorPageInfoDTO getPageInfo() { return pageInfo; }

  public List<T> getNodes() { return nodes; }
}
