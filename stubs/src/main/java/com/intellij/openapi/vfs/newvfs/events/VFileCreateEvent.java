// Stand-in for the IDE host: a file or folder was created (getFile() is null before it exists).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCreateEvent extends VFileEvent {
  private final VirtualFile parent;
  private final String childName;
  private final boolean directory;

  /**
   * This stub has no getters for these fields, unlike the IDE class.
   */
  public VFileCreateEvent(Object requestor, VirtualFile parent, String childName, boolean directory) {
    super(requestor);
    this.parent = parent;
    this.childName = childName;
    this.directory = directory;
  }

  @Override
  public VirtualFile getFile() {
    VirtualFile file = parent.findChild(childName);
    return file != null && file.isValid() ? file : null;
  }
}
