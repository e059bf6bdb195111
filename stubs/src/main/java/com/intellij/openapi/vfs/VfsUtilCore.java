// Stand-in for the IDE host: virtual file helpers (relative paths, recursive walks).
package com.intellij.openapi.vfs;

public class VfsUtilCore {
  /** The path of file below ancestor ("/"-separated), "" for the ancestor itself, null when not below it. */
  public static String getRelativePath(VirtualFile file, VirtualFile ancestor) {
    return getRelativePath(file, ancestor, '/');
  }

  public static String getRelativePath(VirtualFile file, VirtualFile ancestor, char separator) {
    String path = file.getPath();
    String base = ancestor.getPath();
    if (path.equals(base)) return "";
    if (!path.startsWith(base.endsWith("/") ? base : base + "/")) return null;
    return path.substring(base.endsWith("/") ? base.length() : base.length() + 1).replace('/', separator);
  }

  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    String relative = getRelativePath(file, ancestor);
    return relative != null && (!strict || !relative.isEmpty());
  }

  /** The nearest ancestor folder with this name, or null. */
  public static VirtualFile findContainingDirectory(VirtualFile file, String name) {
    for (VirtualFile parent = file.getParent(); parent != null; parent = parent.getParent()) {
      if (parent.getName().equals(name)) return parent;
    }
    return null;
  }

  public static String pathToUrl(String path) {
    return "file://" + path;
  }

  /** Walks the folder and everything below it, depth first; a folder is entered when visitFile returns true. */
  public static VirtualFileVisitor.Result visitChildrenRecursively(VirtualFile file, VirtualFileVisitor<?> visitor) {
    // Visitor options such as NO_FOLLOW_SYMLINKS are ignored here, so symlinked folders are
    // entered.
    if (visitor.visitFile(file) && file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) visitChildrenRecursively(child, visitor);
    }
    return VirtualFileVisitor.CONTINUE;
  }
}
