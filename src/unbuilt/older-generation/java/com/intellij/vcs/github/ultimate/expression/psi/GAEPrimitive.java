/*
 * PSI contract for a literal in which the number token and the single-quoted string token are each
 * optional.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GAEPrimitive extends GAEExpression {
  @Nullable
  PsiElement getNumber();

  @Nullable
  PsiElement getSingleQuotedString();

}
