/*
 * Expression node exposing its child operand expressions through a non-null list accessor.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAEBinaryAndExpression extends GAEExpression {
  @NotNull
  List<GAEExpression> getExpressionList();
}
