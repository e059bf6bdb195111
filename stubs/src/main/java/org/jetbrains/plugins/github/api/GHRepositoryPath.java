// Stand-in for the IDE host's GitHub support: owner and name of a GitHub repository.
package org.jetbrains.plugins.github.api;

import java.util.Objects;

public final class GHRepositoryPath {
  private final String owner;
  private final String repository;

  public GHRepositoryPath(String owner, String repository) {
    this.owner = owner;
    this.repository = repository;
  }

  public String getOwner() { return owner; }

  public String getRepository() { return repository; }

  @Override
  public boolean equals(Object o) {
    return o instanceof GHRepositoryPath other && owner.equalsIgnoreCase(other.owner) && repository.equalsIgnoreCase(other.repository);
  }

  @Override
  public int hashCode() { return Objects.hash(owner.toLowerCase(), repository.toLowerCase()); }

  @Override
  public String toString() { return owner + "/" + repository; }
}
