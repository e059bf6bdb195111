// Stand-in for the IDE host: where a search looks.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class SearchScope {
  public abstract @NotNull String getDisplayName();

  public abstract boolean contains(@NotNull VirtualFile file);
}
