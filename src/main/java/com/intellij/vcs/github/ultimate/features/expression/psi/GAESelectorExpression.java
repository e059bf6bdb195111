/*
 * Selector node combining an optional base expression with an ordered, non-null list of selector
 * segments.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GAESelectorExpression extends GAEExpression {
  @Nullable
  GAEExpression getExpression();

  @NotNull
  List<GAESelectorSegment> getSelectorSegmentList();

}
