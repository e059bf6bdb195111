// Stand-in for the IDE host: a search scope made of PSI elements (their text only).
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] scope;
  private final String displayName;

  public LocalSearchScope(@NotNull PsiElement element) {
    this(element, null);
  }

  public LocalSearchScope(@NotNull PsiElement element, String displayName) {
    this.scope = new PsiElement[]{element};
    this.displayName = displayName;
  }

  public PsiElement @NotNull [] getScope() {
    return scope;
  }

  @Override
  public @NotNull String getDisplayName() {
    return displayName != null ? displayName : "local scope";
  }

  @Override
  public boolean contains(@NotNull VirtualFile file) {
    for (PsiElement element : scope) {
      PsiFile psiFile = element.getContainingFile();
      if (psiFile != null && file.equals(psiFile.getVirtualFile())) return true;
    }
    return false;
  }
}
