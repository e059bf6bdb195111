// Stand-in for the IDE host: a change of the file system.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
  private final Object requestor;

  /**
   * This stub has no getRequestor, unlike the IDE class.
   */
  protected VFileEvent(Object requestor) {
    this.requestor = requestor;
  }

  public abstract VirtualFile getFile();
}
