/*
 * PSI wrapper for an OR node. It sends GAE visitors to visitBinaryOrExpression and lists the
 * operand expressions among its direct children.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEBinaryOrExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEBinaryOrExpressionImpl extends GAEExpressionImpl implements GAEBinaryOrExpression {
  public GAEBinaryOrExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitBinaryOrExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Any visitor that is not a GAEVisitor is passed to the inherited generic handling instead of
    // the typed overload.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Collects direct GAEExpression children in order, leaving out `||` tokens. Missing operands
    // in broken input shorten the list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
