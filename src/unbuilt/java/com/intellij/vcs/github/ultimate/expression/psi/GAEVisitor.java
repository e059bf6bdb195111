/*
 * Visitor whose callbacks form a fallback chain. Each expression callback delegates to
 * visitExpression. That method and visitSelectorSegment both pass to visitPsiElement, which ends
 * in the platform's visitElement. Overriding one level therefore catches every node type below it.
 * For example, overriding visitExpression handles all expression nodes unless a more specific
 * callback is also overridden.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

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

  public void visitSelectorSegment(@NotNull GAESelectorSegment o) {
    // Segments are not expressions, so they skip visitExpression and go straight to the generic
    // element callback.
    visitPsiElement(o);
  }

  public void visitUnaryNotExpression(@NotNull GAEUnaryNotExpression o) {
    visitExpression(o);
  }

  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }

}
