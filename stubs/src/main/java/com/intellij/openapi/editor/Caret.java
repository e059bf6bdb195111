// Stand-in for the IDE host: one caret of an editor.
package com.intellij.openapi.editor;

public interface Caret {
  int getOffset();

  /** The offset where the caret's line starts (no soft wraps here). */
  int getVisualLineStart();
}
