// Stand-in for the IDE host: which files belong to the project (below its folder) and which are test sources
// (below a src/test or test folder of it).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectFileIndex {
  private final Project project;

  public ProjectFileIndex(Project project) {
    this.project = project;
  }

  public static ProjectFileIndex getInstance(Project project) {
    return project.getService(ProjectFileIndex.class);
  }

  private String relative(VirtualFile file) {
    if (file == null || !file.isInLocalFileSystem()) return null;
    VirtualFile base = project.getBaseDir();
    return base == null ? null : VfsUtilCore.getRelativePath(file, base);
  }

  public boolean isInContent(VirtualFile file) {
    return relative(file) != null;
  }

  public VirtualFile getContentRootForFile(VirtualFile file) {
    return isInContent(file) ? project.getBaseDir() : null;
  }

  /** With no modules here, all content is source. */
  public boolean isInSourceContent(VirtualFile file) {
    return isInContent(file);
  }

  public boolean isInTestSourceContent(VirtualFile file) {
    String relative = relative(file);
    return relative != null && ("/" + relative + "/").matches(".*/(src/)?test/.*");
  }

  /** Visits the folder and everything below it that is in the content and passes the filter, until the iterator says stop. */
  public boolean iterateContentUnderDirectory(VirtualFile dir, ContentIterator iterator, com.intellij.openapi.vfs.VirtualFileFilter filter) {
    // Nothing is excluded here; the IDE skips excluded and ignored folders while iterating.
    if (!isInContent(dir)) return true;
    if (filter.accept(dir) && !iterator.processFile(dir)) return false;
    if (dir.isDirectory()) {
      for (VirtualFile child : dir.getChildren()) if (!iterateContentUnderDirectory(child, iterator, filter)) return false;
    }
    return true;
  }
}
