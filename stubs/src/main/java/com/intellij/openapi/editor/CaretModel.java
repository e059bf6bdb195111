// Stand-in for the IDE host: the caret of an editor.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);

  /**
   * Throws unless overridden here; the IDE gives the current caret.
   */
  default Caret getCurrentCaret() { throw new UnsupportedOperationException("caret"); }
}
