// Stand-in for the IDE host: files by URL (file:// on disk, temp:// for in-memory files).
package com.intellij.openapi.vfs;

import com.intellij.testFramework.LightVirtualFile;

public class VirtualFileManager {
  /** File system changes; LocalVirtualFile publishes its create/delete/move/rename here (application bus). */
  public static final com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> VFS_CHANGES =
    new com.intellij.util.messages.Topic<>("NewVirtualFileSystem changes", com.intellij.openapi.vfs.newvfs.BulkFileListener.class);
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();

  public static VirtualFileManager getInstance() {
    return INSTANCE;
  }

  public VirtualFile findFileByUrl(String url) {
    if (url.startsWith("file://")) return LocalFileSystem.getInstance().findFileByPath(url.substring("file://".length()));
    return null;
  }

  public VirtualFile refreshAndFindFileByUrl(String url) {
    return findFileByUrl(url);
  }
}
