// Stand-in for the IDE host: path string helpers.
package com.intellij.util;

public final class PathUtil {
  public static String getFileName(String path) {
    String p = path.replace('\\', '/');
    while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
    return p.substring(p.lastIndexOf('/') + 1);
  }

  public static String makeFileName(String name, String extension) {
    return extension == null || extension.isEmpty() ? name : name + "." + extension;
  }

  /** The text after the last dot of the file name, or null when there is none. */
  public static String getFileExtension(String name) {
    int index = name.lastIndexOf('.');
    return index < 0 ? null : name.substring(index + 1);
  }
}
