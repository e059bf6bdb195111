/*
 * Literal node with nullable accessors for a number element and a single-quoted string element.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GAEPrimitiveExpression extends GAEExpression {
	@Nullable
	PsiElement getNumber();

	@Nullable
	PsiElement getSingleQuotedString();
}
