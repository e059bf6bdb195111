/*
 * PSI node for a function call, built on an AST node, exposing its required identifier token, its
 * argument expressions and a name. GAEVisitor instances are sent to visitFunctionCall, and any
 * other visitor falls back to the inherited handling.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.GithubExpressionParserUtil;
import com.intellij.vcs.github.ultimate.expression.GithubExpressionTokens;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEFunctionCall;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GAEFunctionCallImpl extends GAEExpressionImpl implements GAEFunctionCall {
  public GAEFunctionCallImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitFunctionCall(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only a GAEVisitor gets the typed callback; generic platform visitors take the superclass
    // path instead.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<GAEExpression> getExpressionList() {
    // Collects direct child expressions in tree order, giving an empty list for a call with no
    // arguments.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAEExpression.class);
  }

  @Override
  @NotNull
  public PsiElement getIdentifier() {
    // Fails if no IDENTIFIER token is a direct child, so the parser has to produce one for every
    // call node.
    return findNotNullChildByType(GithubExpressionTokens.IDENTIFIER);
  }

  @Override
  @NotNull
  public String getName() {
    return GithubExpressionParserUtil.getName(this);
  }

}
