/*
 * PSI wrapper for an AND node. It sends GAE visitors to visitBinaryAndExpression and exposes the
 * operand expressions found among its direct children.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEBinaryAndExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEBinaryAndExpressionImpl extends GAEExpressionImpl implements GAEBinaryAndExpression {
  public GAEBinaryAndExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitBinaryAndExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not GAEVisitor go to the inherited accept.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Only direct children that are GAEExpression come back, in source order, so the `&&` tokens
    // are skipped. An incomplete node yields a shorter or empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
