/*
 * Abstract base for the expression PSI classes. It wraps an AST node and supplies the two-level
 * visitor dispatch, which each subclass overrides with its own specific visit method.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class GAEExpressionImpl extends ASTWrapperPsiElement implements GAEExpression {
  public GAEExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GAEVisitor visitor) {
    // Subclasses override this with a more specific callback. Without an override, a node reaches
    // only the generic visitExpression.
    visitor.visitExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Picks the typed overload at runtime, because PSI traversal calls accept with the platform
    // visitor type.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }
}
