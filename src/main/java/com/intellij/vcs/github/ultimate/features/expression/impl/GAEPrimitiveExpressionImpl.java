/*
 * PSI wrapper for a primitive literal node in the expression tree. It routes expression visitors
 * to visitPrimitiveExpression and exposes the literal itself as a raw token child, either a NUMBER
 * leaf or a SINGLE_QUOTED_STRING leaf, looked up on each call.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionTokens;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEPrimitiveExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GAEPrimitiveExpressionImpl extends GAEExpressionImpl implements GAEPrimitiveExpression {
  public GAEPrimitiveExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitPrimitiveExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Expression-language visitors get the typed callback. Any other visitor falls through to the
    // generic PSI dispatch in the superclass.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getNumber() {
    // Returns the first direct NUMBER child, or null when the node holds no number token, for
    // example when the literal is a quoted string.
    return findChildByType(GithubExpressionTokens.NUMBER);
  }

  @Override
  @Nullable
  public PsiElement getSingleQuotedString() {
    // The same lookup as getNumber but for the string token. Callers test both getters to tell
    // which kind of literal they have.
    return findChildByType(GithubExpressionTokens.SINGLE_QUOTED_STRING);
  }
}
