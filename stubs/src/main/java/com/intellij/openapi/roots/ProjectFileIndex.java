// Stand-in for the IDE host: the project's content is its folder; with no modules here, all content is source, and content under a folder named "test" is test source.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectFileIndex {
  private final Project project;

  public ProjectFileIndex(Project project) {
    this.project = project;
  }

  public static ProjectFileIndex getInstance(Project project) {
    return project.getService(ProjectFileIndex.class);
  }

  public boolean isInContent(VirtualFile file) {
    return file.getPath().startsWith(project.getBasePath() + "/");
  }

  public boolean isInSourceContent(VirtualFile file) {
    return isInContent(file);
  }

  public boolean isInTestSourceContent(VirtualFile file) {
    if (!isInContent(file)) return false;
    String relative = file.getPath().substring(project.getBasePath().length());
    return relative.contains("/test/");
  }
}
