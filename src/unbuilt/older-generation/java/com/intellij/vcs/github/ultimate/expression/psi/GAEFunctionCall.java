/*
 * PSI contract for a function call, with a required identifier token, a required name, and its
 * argument expressions as a list.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAEFunctionCall extends GAEExpression {
  @NotNull
  List<GAEExpression> getExpressionList();

  @NotNull
  PsiElement getIdentifier();

  @NotNull
  String getName();

}
