// Stand-in for the IDE host: java.nio path helpers.
package com.intellij.openapi.util.io;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;

public final class NioPathUtil {
  public static Path toNioPathOrNull(String path) {
    if (path == null) return null;
    try {
      return Path.of(path);
    }
    catch (InvalidPathException e) {
      return null;
    }
  }
}
