// Stand-in for the IDE host's GitHub support: a repository tag.
package org.jetbrains.plugins.github.api.data;

public class GithubTag {
  private final String name;

  public GithubTag(String name) { this.name = name; }

  public String getName() { return name; }
}
