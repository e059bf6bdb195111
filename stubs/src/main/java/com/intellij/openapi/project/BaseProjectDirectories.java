// Stand-in for the IDE host: the base folders of a project (here its base path).
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.Set;

public final class BaseProjectDirectories {
  public static Set<VirtualFile> getBaseDirectories(Project project) {
    VirtualFile baseDir = project.getBaseDir();
    return baseDir == null ? Set.of() : Set.of(baseDir);
  }
}
