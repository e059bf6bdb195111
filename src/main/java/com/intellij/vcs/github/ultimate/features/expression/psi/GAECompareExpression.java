/*
 * Comparison expression node giving access to its operands as a non-null expression list.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAECompareExpression extends GAEExpression {
  @NotNull
  List<GAEExpression> getExpressionList();
}
