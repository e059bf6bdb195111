// Stand-in for the IDE host: the project's content roots (here one: the project folder).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public class ProjectRootManager {
  private final Project project;

  public ProjectRootManager(Project project) {
    this.project = project;
  }

  public static ProjectRootManager getInstance(Project project) {
    return project.getService(ProjectRootManager.class);
  }

  /**
   * Only the project folder here, or none; the host lists the content roots of all modules.
   */
  public VirtualFile[] getContentRoots() {
    VirtualFile base = project.getBaseDir();
    return base == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{base};
  }

  public List<String> getContentRootUrls() {
    return List.of("file://" + project.getBasePath());
  }

  public ProjectFileIndex getFileIndex() {
    return ProjectFileIndex.getInstance(project);
  }
}
