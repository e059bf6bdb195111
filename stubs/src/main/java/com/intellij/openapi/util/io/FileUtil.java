// Stand-in for the IDE host: file path helpers.
package com.intellij.openapi.util.io;

import java.io.File;

public class FileUtil {
  /** The path of file relative to base, with '/' separators, or null when it cannot be made relative. */
  public static String getRelativePath(File base, File file) {
    try {
      String relative = base.toPath().toAbsolutePath().normalize().relativize(file.toPath().toAbsolutePath().normalize()).toString();
      // This stub always gives '/', unlike the IDE's FileUtil, which uses the system separator.
      return relative.replace(File.separatorChar, '/');
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  public static String toSystemDependentName(String path) {
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }
}
