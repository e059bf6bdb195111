/*
 * PSI element that GithubExpressionTokens.Factory creates for ELEMENT_BY_INDEX_ACCESS nodes; it
 * dispatches to visitElementByIndexAccess and exposes one child expression.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.expression.psi.GAEElementByIndexAccess;
import com.intellij.vcs.github.ultimate.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;

public class GAEElementByIndexAccessImpl extends GAEExpressionImpl implements GAEElementByIndexAccess {
  public GAEElementByIndexAccessImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitElementByIndexAccess(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A GAEVisitor gets visitElementByIndexAccess; other visitors use the superclass accept.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GAEExpression getExpression() {
    // Returns the first direct GAEExpression child, so any later expression children are not
    // returned. Unlike the list getters in the sibling classes, it is declared @NotNull and
    // expects such a child to exist.
    return findNotNullChildByClass(GAEExpression.class);
  }
}
