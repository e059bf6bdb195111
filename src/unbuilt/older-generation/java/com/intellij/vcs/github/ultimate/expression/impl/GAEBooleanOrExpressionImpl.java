/*
 * PSI element that GithubExpressionTokens.Factory creates for BOOLEAN_OR_EXPRESSION nodes; it
 * exposes the node's operand expressions and routes visitors to the OR-specific callback.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.psi.GAEBooleanOrExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEBooleanOrExpressionImpl extends GAEExpressionImpl implements GAEBooleanOrExpression {
  public GAEBooleanOrExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitBooleanOrExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A GAEVisitor receives visitBooleanOrExpression; other visitors take the generic superclass
    // path.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Collects only immediate GAEExpression children in source order, so grandchildren are not
    // included, and the result is an empty list rather than null when none exist.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
