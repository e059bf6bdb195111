/*
 * PSI contract for a negation node with one optional operand expression.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import org.jetbrains.annotations.Nullable;

public interface GAEUnaryNotExpression extends GAEExpression {
  @Nullable
  GAEExpression getExpression();

}
