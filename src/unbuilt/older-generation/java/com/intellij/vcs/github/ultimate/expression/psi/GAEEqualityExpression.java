/*
 * PSI contract for an equality node, exposing its compared operands as a non-null list.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAEEqualityExpression extends GAEExpression {
  @NotNull
  List<GAEExpression> getExpressionList();
}
