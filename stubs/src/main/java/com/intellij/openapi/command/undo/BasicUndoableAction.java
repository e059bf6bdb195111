// Stand-in for the IDE host: an undoable action bound to files.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public abstract class BasicUndoableAction implements UndoableAction {
  private final List<VirtualFile> files;

  protected BasicUndoableAction(VirtualFile... files) {
    this.files = List.of(files);
  }
}
