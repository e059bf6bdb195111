// Stand-in for the IDE host: a parsed URL.
package com.intellij.util;

public interface Url {
  String getScheme();

  String getAuthority();

  String getPath();
}
