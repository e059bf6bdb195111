/*
 * PSI contract for a conditional node, exposing all of its subexpressions as one non-null list.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAEConditionalExpression extends GAEExpression {
  @NotNull
  List<GAEExpression> getExpressionList();
}
