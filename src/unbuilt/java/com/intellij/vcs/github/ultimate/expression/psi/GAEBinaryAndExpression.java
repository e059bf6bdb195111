/*
 * PSI contract for a logical AND node, exposing its operand expressions as a non-null list.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAEBinaryAndExpression extends GAEExpression {
  @NotNull
  List<GAEExpression> getExpressionList();
}
