/*
 * PSI element that GithubExpressionTokens.Factory creates for CONDITIONAL_EXPRESSION nodes; it
 * hands visitors to visitConditionalExpression and exposes the node's sub-expressions as one flat
 * list.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.psi.GAEConditionalExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEConditionalExpressionImpl extends GAEExpressionImpl implements GAEConditionalExpression {
  public GAEConditionalExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitConditionalExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a GAEVisitor gets the specific callback; any other PsiElementVisitor goes through the
    // superclass accept.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Returns immediate GAEExpression children in the order they appear, with no separation by
    // role, so callers pick parts by position; the list is empty if none were parsed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }
}
