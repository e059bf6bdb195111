// Stand-in for the IDE host's VCS support: a repository under a root folder.
package com.intellij.dvcs.repo;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface Repository {
  VirtualFile getRoot();

  Project getProject();
}
