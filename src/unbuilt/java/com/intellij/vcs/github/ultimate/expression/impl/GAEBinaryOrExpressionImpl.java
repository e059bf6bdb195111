/*
 * PSI wrapper for a logical OR node. Its operand expressions are read from direct children on each
 * call, and expression-language visitors are sent to visitBinaryOrExpression while others get the
 * generic PSI handling.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.psi.GAEBinaryOrExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEBinaryOrExpressionImpl extends GAEExpressionImpl implements GAEBinaryOrExpression {
  public GAEBinaryOrExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitBinaryOrExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A platform-typed reference to a GAEVisitor still reaches the typed overload through this
    // runtime check.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Operands are returned in source order, direct children only. The list is empty, never null,
    // if the node has no expression children.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
