// Stand-in for the IDE host: a search scope made of PSI elements (their text only).
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class LocalSearchScope extends SearchScope {
  private final PsiElement[] scope;
  private final String displayName;

  public LocalSearchScope(@NotNull PsiElement element, String displayName) {
    this.scope = new PsiElement[]{element};
    this.displayName = displayName;
  }

  public PsiElement @NotNull [] getScope() {
    return scope;
  }
}
