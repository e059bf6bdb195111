/*
 * PSI node for a negation expression. It reuses the shared expression base class and adds only
 * visitor dispatch and access to its operand.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEUnaryNotExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GAEUnaryNotExpressionImpl extends GAEExpressionImpl implements GAEUnaryNotExpression {
  public GAEUnaryNotExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitUnaryNotExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check sends an expression-aware visitor to its negation callback, while
    // platform visitors still get the inherited behaviour.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GAEExpression getExpression() {
    // Returns the first direct child that is an expression, or null when no child expression is
    // present.
    return findChildByClass(GAEExpression.class);
  }

}
