// Stand-in for the IDE host's GitHub support: one page of a listing.
package org.jetbrains.plugins.github.api.data;

import java.util.List;

public class GithubResponsePage<T> {
  private final List<T> items;
  private final String nextLink;

  public GithubResponsePage(List<T> items) {
    this(items, null);
  }

  public GithubResponsePage(List<T> items, String nextLink) {
    this.items = items;
    this.nextLink = nextLink;
  }

  public List<T> getItems() { return items; }
}
