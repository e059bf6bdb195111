// Stand-in for the IDE host: the project's undo and redo stacks.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The editor is ignored: one stack pair per project, unlike the IDE's per-document undo.
 */
public class UndoManager {
  private final Deque<UndoableAction> undoStack = new ArrayDeque<>();
  private final Deque<UndoableAction> redoStack = new ArrayDeque<>();

  public static UndoManager getInstance(Project project) {
    return project.getService(UndoManager.class);
  }

  public void undoableActionPerformed(UndoableAction action) {
    undoStack.push(action);
    redoStack.clear();
  }

  public void undo(FileEditor editor) {
    UndoableAction action = undoStack.pop();
    action.undo();
    redoStack.push(action);
  }

  public void redo(FileEditor editor) {
    UndoableAction action = redoStack.pop();
    action.redo();
    undoStack.push(action);
  }
}
