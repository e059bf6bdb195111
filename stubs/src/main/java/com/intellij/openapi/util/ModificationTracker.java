// Stand-in for the IDE host: a counter that changes when what it tracks changes.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
