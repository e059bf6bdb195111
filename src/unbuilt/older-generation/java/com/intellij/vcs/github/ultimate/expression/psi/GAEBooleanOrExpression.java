/*
 * PSI contract for a boolean OR node, exposing its operands as a non-null list.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAEBooleanOrExpression extends GAEExpression {
  @NotNull
  List<GAEExpression> getExpressionList();
}
