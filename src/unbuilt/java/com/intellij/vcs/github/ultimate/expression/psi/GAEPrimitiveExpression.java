/*
 * PSI contract for a literal node. Its number accessor and its single-quoted string accessor each
 * return null when that token is absent.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GAEPrimitiveExpression extends GAEExpression {
  @Nullable
  PsiElement getNumber();

  @Nullable
  PsiElement getSingleQuotedString();

}
