// Stand-in for the IDE host's GitHub support: a GitHub server address (host only, https).
package org.jetbrains.plugins.github.api;

import java.util.Objects;

public final class GithubServerPath {
  public static final String DEFAULT_HOST = "github.com";
  public static final GithubServerPath DEFAULT_SERVER = new GithubServerPath(DEFAULT_HOST);

  private final String host;

  public GithubServerPath(String host) {
    this.host = host;
  }

  public String getHost() {
    return host;
  }

  public boolean isGithubDotCom() {
    return DEFAULT_HOST.equalsIgnoreCase(host);
  }

  public String toUrl() {
    return "https://" + host;
  }

  public String toApiUrl() {
    return isGithubDotCom() ? "https://api." + host : toUrl() + "/api/v3";
  }

  public String toGraphQLUrl() {
    return isGithubDotCom() ? toApiUrl() + "/graphql" : toUrl() + "/api/graphql";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GithubServerPath other && host.equalsIgnoreCase(other.host);
  }

  @Override
  public int hashCode() {
    return Objects.hash(host.toLowerCase());
  }

  @Override
  public String toString() {
    return host;
  }
}
