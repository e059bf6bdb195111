// Stand-in for the IDE host: storage file names.
package com.intellij.openapi.components;

public final class StoragePathMacros {
  public static final String WORKSPACE_FILE = "$WORKSPACE_FILE$";
  public static final String CACHE_FILE = "$CACHE_FILE$";
  public static final String NON_ROAMABLE_FILE = "other.xml";
}
