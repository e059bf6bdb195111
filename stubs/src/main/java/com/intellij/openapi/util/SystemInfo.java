// Stand-in for the IDE host: facts about the running system.
package com.intellij.openapi.util;

public final class SystemInfo {
  public static final boolean isWindows = System.getProperty("os.name", "").startsWith("Windows");
  public static final boolean isMac = System.getProperty("os.name", "").startsWith("Mac");
  public static final boolean isFileSystemCaseSensitive = !isWindows && !isMac;
}
