/*
 * Parentheses node wrapping one inner expression, which callers must treat as possibly null.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import org.jetbrains.annotations.Nullable;

public interface GAEParenthesizedExpression extends GAEExpression {
	@Nullable
	GAEExpression getExpression();
}
