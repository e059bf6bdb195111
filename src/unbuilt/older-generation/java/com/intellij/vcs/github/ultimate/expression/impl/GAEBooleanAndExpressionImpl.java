/*
 * PSI element that GithubExpressionTokens.Factory creates for BOOLEAN_AND_EXPRESSION nodes; it
 * exposes the node's operand expressions and routes visitors to the AND-specific callback.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.psi.GAEBooleanAndExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEBooleanAndExpressionImpl extends GAEExpressionImpl implements GAEBooleanAndExpression {
  public GAEBooleanAndExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitBooleanAndExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A GAEVisitor receives visitBooleanAndExpression; any other visitor falls back to the
    // superclass handling.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Only direct children implementing GAEExpression are collected, in source order, so deeper
    // nested expressions are not included, and the list is empty when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
