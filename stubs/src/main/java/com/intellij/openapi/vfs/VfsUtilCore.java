// Stand-in for the IDE host: file system helpers.
package com.intellij.openapi.vfs;

public class VfsUtilCore {
  /** The nearest ancestor folder with this name, or null. */
  public static VirtualFile findContainingDirectory(VirtualFile file, String name) {
    for (VirtualFile parent = file.getParent(); parent != null; parent = parent.getParent()) {
      if (parent.getName().equals(name)) return parent;
    }
    return null;
  }
}
