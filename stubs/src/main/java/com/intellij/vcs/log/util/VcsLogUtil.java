// Stand-in for the IDE host's VCS log: whether the log roots all belong to one VCS in a project.
package com.intellij.vcs.log.util;

import com.intellij.dvcs.repo.Repository;
import com.intellij.dvcs.repo.VcsRepositoryManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.AbstractVcs;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

public final class VcsLogUtil {
  private VcsLogUtil() { }

  public static boolean isProjectLogForVcs(Project project, Collection<VirtualFile> roots, AbstractVcs vcs) {
    VcsRepositoryManager manager = VcsRepositoryManager.getInstance(project);
    for (VirtualFile root : roots) {
      Repository repository = manager.getRepositoryForRoot(root);
      if (repository == null || !repository.getVcs().equals(vcs)) return false;
    }
    return !roots.isEmpty();
  }
}
