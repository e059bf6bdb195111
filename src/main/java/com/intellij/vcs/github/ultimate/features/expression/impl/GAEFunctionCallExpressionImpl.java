/*
 * PSI wrapper for a function call. It sends GAE visitors to visitFunctionCallExpression. It
 * exposes the callee IDENTIFIER token and the argument expressions found among its direct
 * children. The name is computed by GithubExpressionParserUtil.getName on this node.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionParserUtil;
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionTokens;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEFunctionCallExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEFunctionCallExpressionImpl extends GAEExpressionImpl implements GAEFunctionCallExpression {
  public GAEFunctionCallExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitFunctionCallExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-GAE visitors fall back to the superclass's generic handling.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Arguments are the direct GAEExpression children in source order; commas and parentheses are
    // skipped. A call with no arguments gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }

  @NotNull
  public PsiElement getIdentifier() {
    // Expects an IDENTIFIER child. Unlike a nullable lookup, this fails instead of returning null
    // when that token is absent.
    return findNotNullChildByType(GithubExpressionTokens.IDENTIFIER);
  }

  @NotNull
  public String getName() {
    // Delegates to the shared parser utility, so naming logic stays in one place.
    return GithubExpressionParserUtil.getName(this);
  }
}
