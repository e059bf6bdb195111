/*
 * PSI wrapper for a comparison node. It sends GAE visitors to visitCompareExpression and lists the
 * compared operands found among its direct children.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAECompareExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAECompareExpressionImpl extends GAEExpressionImpl implements GAECompareExpression {
  public GAECompareExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitCompareExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // GAEVisitor instances take the typed overload; other PsiElementVisitor kinds are handled by
    // the superclass.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Returns only the operand expressions in source order. The comparison operator token is not a
    // GAEExpression, so it is not included here.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
