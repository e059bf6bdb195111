/*
 * Visitor for the expression tree in which each node-specific method delegates upward by default:
 * the expression kinds go to visitExpression, which, like visitSelectorSegment, falls through
 * visitPsiElement into the platform's visitElement. A subclass overrides only the levels it needs,
 * so overriding visitExpression catches every expression kind that is not overridden more
 * specifically.
 */
package com.intellij.vcs.github.ultimate.features.expression.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"PublicMethodNotExposedInInterface"})
public class GAEVisitor extends PsiElementVisitor {

	public void visitBinaryAndExpression(@NotNull GAEBinaryAndExpression o) {
		visitExpression(o);
	}

	public void visitBinaryOrExpression(@NotNull GAEBinaryOrExpression o) {
		visitExpression(o);
	}

	public void visitCompareExpression(@NotNull GAECompareExpression o) {
		visitExpression(o);
	}

	public void visitExpression(@NotNull GAEExpression o) {
		visitPsiElement(o);
	}

	public void visitFunctionCallExpression(@NotNull GAEFunctionCallExpression o) {
		visitExpression(o);
	}

	public void visitParenthesizedExpression(@NotNull GAEParenthesizedExpression o) {
		visitExpression(o);
	}

	public void visitPrimitiveExpression(@NotNull GAEPrimitiveExpression o) {
		visitExpression(o);
	}

	public void visitSelectorExpression(@NotNull GAESelectorExpression o) {
		visitExpression(o);
	}

	// Segments bypass visitExpression because GAESelectorSegment is not an expression type.
	public void visitSelectorSegment(@NotNull GAESelectorSegment o) {
		visitPsiElement(o);
	}

	public void visitUnaryNotExpression(@NotNull GAEUnaryNotExpression o) {
		visitExpression(o);
	}

	public void visitPsiElement(@NotNull PsiElement o) {
		visitElement(o);
	}

}
