// Stand-in for the IDE host: files by URL (file:// on disk, temp:// for in-memory files).
package com.intellij.openapi.vfs;

import com.intellij.testFramework.LightVirtualFile;

public class VirtualFileManager {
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

  public VirtualFileSystem getFileSystem(String protocol) {
    return "file".equals(protocol) ? LocalFileSystem.getInstance() : null;
  }
}
