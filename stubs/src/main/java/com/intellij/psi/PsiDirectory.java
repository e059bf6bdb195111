// Stand-in for the IDE host: the PSI of a folder.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiDirectory extends UserDataHolderBase implements PsiElement {
  private final PsiManager manager;
  private final VirtualFile file;

  public PsiDirectory(PsiManager manager, VirtualFile file) {
    this.manager = manager;
    this.file = file;
  }

  public VirtualFile getVirtualFile() { return file; }

  public String getName() { return file.getName(); }

  @Override
  public ASTNode getNode() { return null; }

  @Override
  public Project getProject() { return manager.getProject(); }

  @Override
  public PsiManager getManager() { return manager; }

  @Override
  public PsiFile getContainingFile() { return null; }

  @Override
  public boolean isValid() { return file.isValid(); }

  @Override
  public PsiElement getParent() { return getParentDirectory(); }

  @Override
  public String getText() { return ""; }

  public PsiDirectory getParentDirectory() {
    VirtualFile parent = file.getParent();
    return parent == null ? null : manager.findDirectory(parent);
  }

  @Override
  public boolean equals(Object o) {
    // PsiManager.findDirectory in this stub makes a new PsiDirectory on each call, so two lookups
    // of one folder are equal by folder but are not the same object.
    return o instanceof PsiDirectory && ((PsiDirectory)o).file.equals(file);
  }

  @Override
  public int hashCode() { return file.hashCode(); }

  @Override
  public String toString() { return "PsiDirectory:" + file.getPath(); }
}
