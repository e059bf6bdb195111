/*
 * PSI wrapper for a parenthesized expression node. It exposes the single inner expression and
 * routes expression-language visitors to visitParenthesizedExpression, while other visitors get
 * the generic PSI handling.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEParenthesizedExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GAEParenthesizedExpressionImpl extends GAEExpressionImpl implements GAEParenthesizedExpression {
  public GAEParenthesizedExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitParenthesizedExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Both accept overloads are needed so that platform-typed traversal still reaches the typed
    // visit method.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GAEExpression getExpression() {
    // Returns the first direct child that is an expression, or null when the node holds no
    // expression child.
    return findChildByClass(GAEExpression.class);
  }
}
