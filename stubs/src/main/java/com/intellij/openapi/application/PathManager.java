// Stand-in for the IDE host: the folders of the run: idea.system.path / idea.temp.path, else a fresh folder under java.io.tmpdir.
package com.intellij.openapi.application;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PathManager {
  private static Path base;

  private static synchronized Path base() {
    if (base == null) {
      try {
        base = Files.createTempDirectory("ide-run");
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return base;
  }

  private static String path(String property, String name) {
    String value = System.getProperty(property);
    Path path = value != null ? Path.of(value) : base().resolve(name);
    try {
      Files.createDirectories(path);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return path.toString();
  }

  public static String getSystemPath() { return path("idea.system.path", "system"); }

  public static String getTempPath() { return path("idea.temp.path", "temp"); }
}
