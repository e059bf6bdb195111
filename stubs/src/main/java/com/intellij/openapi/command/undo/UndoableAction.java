// Stand-in for the IDE host: an action that can be undone and redone.
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo();

  void redo();
}
