// Stand-in for the IDE host: which product runs; none of the named products here.
package com.intellij.util;

public final class PlatformUtils {
  public static boolean isIntelliJ() {
    return false;
  }
}
