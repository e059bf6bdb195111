// Stand-in for the IDE host: a file copied into a folder under a name.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCopyEvent extends VFileEvent {
  private final VirtualFile file;
  private final VirtualFile newParent;
  private final String newChildName;

  /**
   * This stub has no getter for newParent, unlike the IDE class.
   */
  public VFileCopyEvent(Object requestor, VirtualFile file, VirtualFile newParent, String newChildName) {
    super(requestor);
    this.file = file;
    this.newParent = newParent;
    this.newChildName = newChildName;
  }

  @Override
  public VirtualFile getFile() { return file; }

  public String getNewChildName() { return newChildName; }
}
