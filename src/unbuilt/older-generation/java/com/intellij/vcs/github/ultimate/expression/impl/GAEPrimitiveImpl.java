/*
 * PSI node for a literal that exposes a number token or a single-quoted string token, and sends
 * GAEVisitor instances to visitPrimitive.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.expression.GithubExpressionTokens;
import com.intellij.vcs.github.ultimate.expression.psi.GAEPrimitive;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GAEPrimitiveImpl extends GAEExpressionImpl implements GAEPrimitive {
  public GAEPrimitiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitPrimitive(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getNumber() {
    // Null when no NUMBER token is a direct child, for example when the literal is a string.
    return findChildByType(GithubExpressionTokens.NUMBER);
  }

  @Override
  @Nullable
  public PsiElement getSingleQuotedString() {
    // Null when no SINGLE_QUOTED_STRING token is a direct child, so a non-null result from one
    // getter identifies which kind of literal this is.
    return findChildByType(GithubExpressionTokens.SINGLE_QUOTED_STRING);
  }

}
