// Stand-in for the IDE host's VCS support: finds the repository of a file (the nearest folder above it with a .git folder).
package com.intellij.dvcs.repo;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import git4idea.repo.GitRepository;

public final class VcsRepositoryManager {
  private final Project project;

  private VcsRepositoryManager(Project project) {
    this.project = project;
  }

  public static VcsRepositoryManager getInstance(Project project) { return new VcsRepositoryManager(project); }

  public Repository getRepositoryForFile(VirtualFile file, boolean quick) {
    for (VirtualFile dir = file; dir != null; dir = dir.getParent()) {
      VirtualFile git = dir.findChild(".git");
      if (git != null && git.isDirectory()) return new GitRepository(project, dir);
    }
    return null;
  }
}
