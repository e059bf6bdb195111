// Stand-in for the IDE host: a file offered to an index.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface IndexedFile {
  FileType getFileType();

  VirtualFile getFile();

  Project getProject();
}
