// Stand-in for the IDE host's GitHub support: a git repository whose remote points at a GitHub repository.
package org.jetbrains.plugins.github.util;

import git4idea.repo.GitRemote;
import git4idea.repo.GitRepository;
import org.jetbrains.plugins.github.api.GHRepositoryCoordinates;

import java.util.Objects;

public final class GHGitRepositoryMapping {
  private final GHRepositoryCoordinates repository;
  private final GitRepository gitRepository;
  private final GitRemote remote;

  public GHGitRepositoryMapping(GHRepositoryCoordinates repository, GitRepository gitRepository, GitRemote remote) {
    this.repository = repository;
    this.gitRepository = gitRepository;
    this.remote = remote;
  }

  public GHRepositoryCoordinates getRepository() { return repository; }

  public GitRepository getGitRepository() { return gitRepository; }

  /**
   * Stores the remote itself and compares it by name; the real mapping keeps
   * GitRemoteUrlCoordinates, which include the remote's URL.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof GHGitRepositoryMapping other && repository.equals(other.repository) && gitRepository.equals(other.gitRepository)
           && remote.getName().equals(other.remote.getName());
  }

  @Override
  public int hashCode() { return Objects.hash(repository, remote.getName()); }

  @Override
  public String toString() { return repository + " <- " + gitRepository + " " + remote.getName(); }
}
