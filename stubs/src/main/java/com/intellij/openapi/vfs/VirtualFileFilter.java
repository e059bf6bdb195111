// Stand-in for the IDE host: a condition on files.
package com.intellij.openapi.vfs;

public interface VirtualFileFilter {
  boolean accept(VirtualFile file);
}
