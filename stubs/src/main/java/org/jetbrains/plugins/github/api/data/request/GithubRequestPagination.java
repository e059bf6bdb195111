// Stand-in for the IDE host's GitHub support: page number and size of a listing request.
package org.jetbrains.plugins.github.api.data.request;

public class GithubRequestPagination {
  public static final GithubRequestPagination DEFAULT = new GithubRequestPagination();

  private final int pageNumber;
  private final int pageSize;

  public GithubRequestPagination() {
    this(1, 100);
  }

  public GithubRequestPagination(int pageNumber, int pageSize) {
    this.pageNumber = pageNumber;
    this.pageSize = pageSize;
  }
}
