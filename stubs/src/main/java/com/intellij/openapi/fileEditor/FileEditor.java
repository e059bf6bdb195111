// Stand-in for the IDE host: an editor of a file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditor {
  VirtualFile getFile();
}
