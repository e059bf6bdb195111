// Stand-in for the IDE host: a cache that "Invalidate Caches" clears (extension point com.intellij.cachesInvalidator).
package com.intellij.ide.caches;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class CachesInvalidator {
  public static final ExtensionPointName<CachesInvalidator> EP_NAME = new ExtensionPointName<>("com.intellij.cachesInvalidator");

  public abstract void invalidateCaches();
}
