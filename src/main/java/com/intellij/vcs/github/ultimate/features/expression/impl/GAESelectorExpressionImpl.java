/*
 * PSI wrapper for a selector expression node, made of a base expression and a list of selector
 * segments. Both are read from the node's direct children on each call, with nothing cached, so
 * they always reflect the current tree. Expression-language visitors land in
 * visitSelectorExpression.
 */
package com.intellij.vcs.github.ultimate.features.expression.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAESelectorExpression;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAESelectorSegment;
import com.intellij.vcs.github.ultimate.features.expression.psi.GAEVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GAESelectorExpressionImpl extends GAEExpressionImpl implements GAESelectorExpression {
  public GAESelectorExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GAEVisitor visitor) {
    visitor.visitSelectorExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // This is the same two-level dispatch as the base class, redone here so the typed overload
    // selected is this class's own.
    if (visitor instanceof GAEVisitor) accept((GAEVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public GAEExpression getExpression() {
    // Only the first matching direct child is returned, or null if there is none. Expressions
    // nested inside segments are grandchildren and are not found here.
    return findChildByClass(GAEExpression.class);
  }

  @Override
  @NotNull
  public List<GAESelectorSegment> getSelectorSegmentList() {
    // Segments come back in source order as direct children only. The result is an empty list, not
    // null, when the node has no segments.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GAESelectorSegment.class);
  }
}
