/*
 * Negation node wrapping one operand expression, which may be null.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import org.jetbrains.annotations.Nullable;

public interface GAEUnaryNotExpression extends GAEExpression {
  @Nullable
  GAEExpression getExpression();
}
