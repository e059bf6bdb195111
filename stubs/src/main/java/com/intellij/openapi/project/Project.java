// Stand-in for the IDE host: a project opened on a folder.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.nio.file.Path;

public class Project extends ComponentManagerImpl {
  private final Path basePath;

  public Project(Path basePath) {
    this.basePath = basePath.toAbsolutePath().normalize();
  }

  public String getName() {
    Path name = basePath.getFileName();
    return name == null ? "project" : name.toString();
  }

  public String getBasePath() {
    return basePath.toString().replace('\\', '/');
  }

  public VirtualFile getBaseDir() {
    return LocalFileSystem.getInstance().findFileByNioFile(basePath);
  }

  /**
   * Always false in this stub, unlike the host, which also has a default project for which this is
   * true.
   */
  public boolean isDefault() {
    return false;
  }

  @Override
  public String toString() {
    return "Project(" + getBasePath() + ")";
  }
}
