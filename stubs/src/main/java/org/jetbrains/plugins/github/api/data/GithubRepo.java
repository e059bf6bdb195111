// Stand-in for the IDE host's GitHub support: a repository as the API lists it.
package org.jetbrains.plugins.github.api.data;

public class GithubRepo {
  private final String userName;
  private final String name;
  private final String url;
  private final String htmlUrl;

  public GithubRepo(String userName, String name, String url, String htmlUrl) {
    this.userName = userName;
    this.name = name;
    this.url = url;
    this.htmlUrl = htmlUrl;
  }

  public String getUserName() { return userName; }

  public String getName() { return name; }

  public String getFullName() { return userName + "/" + name; }

  public String getUrl() { return url; }

  public String getHtmlUrl() { return htmlUrl; }
}
