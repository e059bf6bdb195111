// Stand-in for the IDE host's symbol API: a symbol (a named thing that references resolve to).
package com.intellij.model;

import org.jetbrains.annotations.NotNull;

public interface Symbol {
  @NotNull Pointer<? extends Symbol> createPointer();
}
