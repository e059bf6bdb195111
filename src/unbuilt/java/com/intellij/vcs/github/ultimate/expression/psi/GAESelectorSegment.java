/*
 * PSI contract for one selector segment, whose identifier token may be missing.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GAESelectorSegment extends PsiElement {
  @Nullable
  PsiElement getIdentifier();

}
