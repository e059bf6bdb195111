/*
 * PSI wrapper for a comparison node. Its compared expressions come from direct children, looked up
 * on each call, and expression-language visitors are routed to visitCompareExpression while others
 * fall back to generic PSI handling.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.psi.GAECompareExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAECompareExpressionImpl extends GAEExpressionImpl implements GAECompareExpression {
  public GAECompareExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitCompareExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The runtime type check picks the typed overload even when the caller holds the visitor as a
    // plain PsiElementVisitor.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Returns the compared operands in source order, direct children only. The result is an empty
    // list rather than null when none are present.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
