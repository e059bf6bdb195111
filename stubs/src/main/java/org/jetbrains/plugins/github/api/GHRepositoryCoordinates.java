// Stand-in for the IDE host's GitHub support: a GitHub repository on a server.
package org.jetbrains.plugins.github.api;

import java.util.Objects;

public final class GHRepositoryCoordinates {
  private final GithubServerPath serverPath;
  private final GHRepositoryPath repositoryPath;

  public GHRepositoryCoordinates(GithubServerPath serverPath, GHRepositoryPath repositoryPath) {
    this.serverPath = serverPath;
    this.repositoryPath = repositoryPath;
  }

  public GithubServerPath getServerPath() { return serverPath; }

  public GHRepositoryPath getRepositoryPath() { return repositoryPath; }

  @Override
  public boolean equals(Object o) {
    return o instanceof GHRepositoryCoordinates other && serverPath.equals(other.serverPath) && repositoryPath.equals(other.repositoryPath);
  }

  @Override
  public int hashCode() { return Objects.hash(serverPath, repositoryPath); }

  @Override
  public String toString() { return serverPath + "/" + repositoryPath; }
}
