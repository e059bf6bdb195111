/*
 * PSI contract for a selector, with a possibly empty list of segments and an optional index
 * access.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GAESelector extends GAEExpression {
  @Nullable
  GAEElementByIndexAccess getElementByIndexAccess();

  @NotNull
  List<GAESelectorSegment> getSelectorSegmentList();
}
