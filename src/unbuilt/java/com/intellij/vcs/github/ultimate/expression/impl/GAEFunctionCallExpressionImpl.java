/*
 * PSI wrapper for a function call node. The called name comes from its IDENTIFIER token, the
 * arguments from its direct expression children, and getName delegates to a shared parser helper.
 * Expression-language visitors are routed to visitFunctionCallExpression.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.GithubExpressionParserUtil;
import com.intellij.vcs.github.ultimate.expression.GithubExpressionTokens;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEFunctionCallExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEFunctionCallExpressionImpl extends GAEExpressionImpl implements GAEFunctionCallExpression {
  public GAEFunctionCallExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitFunctionCallExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Argument expressions come back in source order. A call with no arguments yields an empty
    // list, not null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getIdentifier() {
    // Declared non-null because findNotNullChildByType does not hand back null for a missing
    // token. The grammar must therefore always give a call node an IDENTIFIER child.
    return findNotNullChildByType(GithubExpressionTokens.IDENTIFIER);
  }

  @Override
  @NotNull
  public String getName() {
    // The name is computed by GithubExpressionParserUtil.getName on this node rather than read
    // here, so any rule about how a call's name is formed lives in that helper.
    return GithubExpressionParserUtil.getName(this);
  }
}
