// Stand-in for the IDE host's GitHub support: an entry of a repository folder listing.
package org.jetbrains.plugins.github.api.data;

public class GithubContentItem {
  private final String name;
  private final String downloadUrl;

  public GithubContentItem(String name, String downloadUrl) {
    this.name = name;
    this.downloadUrl = downloadUrl;
  }

  public String getName() { return name; }

  /** null for folders. */
  public String getDownloadUrl() { return downloadUrl; }
}
