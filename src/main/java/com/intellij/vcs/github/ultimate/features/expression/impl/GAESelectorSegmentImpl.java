/*
 * PSI node for one selector segment of an expression, wrapping a syntax tree node and exposing its
 * identifier token. Visitors of the expression visitor type are sent to their segment callback,
 * and any other visitor falls back to the generic element handling of the base class.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionTokens;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAESelectorSegment;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GAESelectorSegmentImpl extends ASTWrapperPsiElement implements GAESelectorSegment {
  public GAESelectorSegmentImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitSelectorSegment(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    // Returns the first direct child whose token type is IDENTIFIER, or null when the segment has
    // no such child.
    return findChildByType(GithubExpressionTokens.IDENTIFIER);
  }

}
