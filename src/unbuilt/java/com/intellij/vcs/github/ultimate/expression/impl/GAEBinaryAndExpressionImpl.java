/*
 * PSI wrapper for a logical AND node whose operand expressions are read from its direct children
 * on each call. Expression-language visitors are dispatched to visitBinaryAndExpression, and other
 * visitors go to the generic PSI handling.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.psi.GAEBinaryAndExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEBinaryAndExpressionImpl extends GAEExpressionImpl implements GAEBinaryAndExpression {
  public GAEBinaryAndExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitBinaryAndExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Overriding both accept methods keeps the typed route to visitBinaryAndExpression when
    // traversal passes a platform-typed visitor.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Operands come back in source order. An operand nested inside another node is reached through
    // that node, not listed here, and the list is empty rather than null when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
