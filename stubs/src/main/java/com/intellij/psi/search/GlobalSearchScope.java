// Stand-in for the IDE host: a set of files to search (of one project).
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class GlobalSearchScope {
  private final Project project;

  protected GlobalSearchScope(Project project) {
    this.project = project;
  }

  public Project getProject() {
    return project;
  }

  public abstract boolean contains(VirtualFile file);

  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(VirtualFile file) {
        return ProjectFileIndex.getInstance(project).isInContent(file);
      }
    };
  }
}
