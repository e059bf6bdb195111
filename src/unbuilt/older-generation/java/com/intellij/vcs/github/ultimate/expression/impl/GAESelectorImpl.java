/*
 * PSI node for a selector made of a list of segment children plus an optional index access child,
 * with GAEVisitor instances routed to visitSelector.
 */
package com.intellij.vcs.github.ultimate.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.expression.psi.GAEElementByIndexAccess;
import com.intellij.vcs.github.ultimate.expression.psi.GAESelector;
import com.intellij.vcs.github.ultimate.expression.psi.GAESelectorSegment;
import com.intellij.vcs.github.ultimate.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GAESelectorImpl extends GAEExpressionImpl implements GAESelector {
  public GAESelectorImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitSelector(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GAEElementByIndexAccess getElementByIndexAccess() {
    // findChildByClass returns only the first matching direct child, or null when the selector has
    // no index access.
    return findChildByClass(GAEElementByIndexAccess.class);
  }

  @Override
  @NotNull
  public List<GAESelectorSegment> getSelectorSegmentList() {
    // Only direct children are collected, in source order, so segments nested deeper in the tree
    // are left out.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAESelectorSegment.class);
  }

}
