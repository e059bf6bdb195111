// Stand-in for the IDE host's VCS support: a repository (its root folder and its VCS).
package com.intellij.dvcs.repo;

import com.intellij.openapi.vcs.AbstractVcs;
import com.intellij.openapi.vfs.VirtualFile;

public interface Repository {
  VirtualFile getRoot();

  AbstractVcs getVcs();
}
