// Stand-in for the IDE host: search scopes over folders.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public final class GlobalSearchScopes {
  public static GlobalSearchScope directoriesScope(Project project, boolean withSubdirectories, VirtualFile... directories) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(VirtualFile file) {
        for (VirtualFile directory : directories) {
          if (withSubdirectories ? VfsUtilCore.isAncestor(directory, file, true) : directory.equals(file.getParent())) return true;
        }
        return false;
      }
    };
  }
}
