/*
 * PSI contract for a function call: a required identifier and name, plus the nested expressions as
 * a non-null list.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAEFunctionCallExpression extends GAEExpression {
  @NotNull
  List<GAEExpression> getExpressionList();

  @NotNull
  PsiElement getIdentifier();

  @NotNull
  String getName();

}
