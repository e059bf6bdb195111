// Stand-in for the IDE host's VCS support: the repositories of a project, found on disk at each request: every folder under the
// project folder (up to 3 levels, the project folder included) holding a .git/config file is a Git repository root.
package com.intellij.dvcs.repo;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import git4idea.repo.GitRepository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public class VcsRepositoryManager {
  private final Project project;

  public VcsRepositoryManager(Project project) {
    this.project = project;
  }

  public static VcsRepositoryManager getInstance(Project project) {
    return project.getService(VcsRepositoryManager.class);
  }

  public List<Repository> getRepositories() {
    try (Stream<Path> walk = Files.walk(Path.of(project.getBasePath()), 3)) {
      return walk.filter(p -> Files.isRegularFile(p.resolve(".git/config"))).sorted()
        .map(p -> (Repository)GitRepository.read(project, LocalFileSystem.getInstance().findFileByNioFile(p), p.resolve(".git/config")))
        .toList();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public Repository getRepositoryForRoot(VirtualFile root) {
    for (Repository repository : getRepositories()) if (repository.getRoot().equals(root)) return repository;
    return null;
  }

  /**
   * quick is ignored and the disk is walked on every call, unlike the IDE, which answers from
   * cached repositories.
   */
  public Repository getRepositoryForFile(VirtualFile file, boolean quick) {
    Repository best = null;
    for (Repository repository : getRepositories()) {
      String root = repository.getRoot().getPath();
      String path = file.getPath();
      if ((path.equals(root) || path.startsWith(root + "/")) && (best == null || root.length() > best.getRoot().getPath().length())) {
        best = repository;
      }
    }
    return best;
  }
}
