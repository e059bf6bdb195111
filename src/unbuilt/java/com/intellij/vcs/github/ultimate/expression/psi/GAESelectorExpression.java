/*
 * PSI contract for a selector: an optional base expression followed by a non-null list of
 * segments.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GAESelectorExpression extends GAEExpression {
  @Nullable
  GAEExpression getExpression();

  @NotNull
  List<GAESelectorSegment> getSelectorSegmentList();

}
