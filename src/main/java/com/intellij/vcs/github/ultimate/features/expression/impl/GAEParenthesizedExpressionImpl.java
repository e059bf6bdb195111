/*
 * PSI wrapper for a parenthesized group. It sends GAE visitors to visitParenthesizedExpression and
 * exposes the single expression inside the parentheses.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEParenthesizedExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GAEParenthesizedExpressionImpl extends GAEExpressionImpl implements GAEParenthesizedExpression {
  public GAEParenthesizedExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitParenthesizedExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // GAEVisitor takes the typed path; other visitors use the inherited accept.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public GAEExpression getExpression() {
    // Returns the first child that is a GAEExpression, or null when there is none, as with empty
    // or unfinished input such as `()`.
    return findChildByClass(GAEExpression.class);
  }
}
