// Stand-in for the IDE host: a visitor of a folder tree (VfsUtilCore.visitChildrenRecursively).
package com.intellij.openapi.vfs;

public abstract class VirtualFileVisitor<T> {
  public static class Option {
  }

  public static final class Result {
  }

  public static final Option NO_FOLLOW_SYMLINKS = new Option();
  public static final Result CONTINUE = new Result();

  protected VirtualFileVisitor(Option... options) {
  }

  public boolean visitFile(VirtualFile file) {
    return true;
  }
}
