/*
 * Function call node exposing its name, its identifier element and its argument expressions, all
 * declared non-null.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GAEFunctionCallExpression extends GAEExpression {
	@NotNull
	String getName();

	@NotNull
	List<GAEExpression> getExpressionList();

	@NotNull
	PsiElement getIdentifier();
}
