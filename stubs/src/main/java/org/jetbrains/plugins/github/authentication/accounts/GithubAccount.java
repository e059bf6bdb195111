// Stand-in for the IDE host's GitHub support: a GitHub account (its server and name).
package org.jetbrains.plugins.github.authentication.accounts;

import org.jetbrains.plugins.github.api.GithubServerPath;

import java.util.Objects;

public class GithubAccount {
  private final String name;
  private final GithubServerPath server;

  public GithubAccount(String name, GithubServerPath server) {
    this.name = name;
    this.server = server;
  }

  public GithubServerPath getServer() { return server; }

  /**
   * Equal by name and server; the real account compares only its id.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof GithubAccount other && name.equals(other.name) && server.equals(other.server);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, server);
  }

  @Override
  public String toString() {
    return name + "@" + server;
  }
}
