// Stand-in for the IDE host: the PSI of a file.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Extends only PsiElement here, not PsiFileSystemItem as in the platform, so files and folders
 * share no common type.
 */
public interface PsiFile extends PsiElement {
  FileViewProvider getViewProvider();

  @Override
  Project getProject();

  default VirtualFile getVirtualFile() { return getViewProvider().getVirtualFile(); }

  default String getName() { return getViewProvider().getVirtualFile().getName(); }

  default FileType getFileType() { return getViewProvider().getFileType(); }

  default PsiFile getOriginalFile() { return this; }

  default PsiDirectory getContainingDirectory() {
    VirtualFile parent = getVirtualFile().getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  default void clearCaches() { }

  @Override
  default PsiFile getContainingFile() { return this; }

  @Override
  default void accept(PsiElementVisitor visitor) { visitor.visitFile(this); }
}
