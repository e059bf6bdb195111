// Stand-in for the IDE host: file path helpers.
package com.intellij.openapi.util.io;

import java.io.File;

public final class FileUtil {
  public static String toSystemDependentName(String path) {
    return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
  }
}
