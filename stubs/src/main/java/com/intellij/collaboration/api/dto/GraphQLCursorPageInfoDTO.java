// Stand-in for the IDE host's collaboration support: pageInfo of a GraphQL connection.
package com.intellij.collaboration.api.dto;

public class GraphQLCursorPageInfoDTO {
  /**
   * Stored but not readable here; the platform class also exposes this and hasPreviousPage.
   */
  private final String startCursor;
  private final boolean hasPreviousPage;
  private final String endCursor;
  private final boolean hasNextPage;

  public GraphQLCursorPageInfoDTO(String startCursor, boolean hasPreviousPage, String endCursor, boolean hasNextPage) {
    this.startCursor = startCursor;
    this.hasPreviousPage = hasPreviousPage;
    this.endCursor = endCursor;
    this.hasNextPage = hasNextPage;
  }

  public String getEndCursor() { return endCursor; }

  public boolean getHasNextPage() { return hasNextPage; }
}
