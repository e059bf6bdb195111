/*
 * PSI element that GithubExpressionTokens.Factory creates for EQUALITY_EXPRESSION nodes; it routes
 * visitors to visitEqualityExpression and exposes the compared operand expressions.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.psi.GAEEqualityExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEEqualityExpressionImpl extends GAEExpressionImpl implements GAEEqualityExpression {
  public GAEEqualityExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitEqualityExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A GAEVisitor receives visitEqualityExpression; any other visitor falls back to the
    // superclass handling.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Gathers only direct GAEExpression children in source order, so nested expressions below them
    // are skipped, and the list is empty when no operand is present.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
