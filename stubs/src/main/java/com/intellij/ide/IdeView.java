// Stand-in for the IDE host: the view (project tree) an action is invoked in.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;

public interface IdeView {
  PsiDirectory[] getDirectories();

  /**
   * With several directories this gives null; the IDE's views ask the user to choose one.
   */
  default PsiDirectory getOrChooseDirectory() {
    PsiDirectory[] dirs = getDirectories();
    return dirs.length == 1 ? dirs[0] : null;
  }
}
