// Stand-in for the IDE host: visits files of the project content; false stops.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface ContentIterator {
  boolean processFile(VirtualFile fileOrDir);
}
