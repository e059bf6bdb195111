/*
 * PSI contract for a parenthesized node whose inner expression may be absent.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import org.jetbrains.annotations.Nullable;

public interface GAEParenthesizedExpression extends GAEExpression {
  @Nullable
  GAEExpression getExpression();

}
