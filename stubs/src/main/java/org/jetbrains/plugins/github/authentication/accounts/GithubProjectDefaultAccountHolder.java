// Stand-in for the IDE host's GitHub support: the project's default GitHub account (none here).
package org.jetbrains.plugins.github.authentication.accounts;

public class GithubProjectDefaultAccountHolder {
  /**
   * Always null here; the host returns the project's chosen default account, if any.
   */
  public GithubAccount getAccount() { return null; }
}
