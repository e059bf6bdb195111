/*
 * Abstract base for every expression PSI node, wrapping one AST node. Its GAEVisitor accept calls
 * visitExpression, and each subclass overrides that with its own specific visit method.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class GAEExpressionImpl extends ASTWrapperPsiElement implements GAEExpression {
  public GAEExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitExpression(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Sends GAEVisitor instances to the typed overload; any other PsiElementVisitor gets the
    // ASTWrapperPsiElement behaviour.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }
}
