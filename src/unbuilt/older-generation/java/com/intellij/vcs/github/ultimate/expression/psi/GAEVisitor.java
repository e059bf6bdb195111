/*
 * Visitor over the expression PSI tree whose methods form a fallback chain: by default each
 * specific visit method forwards to visitExpression, which forwards to visitPsiElement and then to
 * the platform's visitElement. Overriding visitExpression therefore catches every node kind here
 * except selector segments, unless a more specific method is overridden as well.
 */
package com.intellij.vcs.github.ultimate.expression.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class GAEVisitor extends PsiElementVisitor {

  public void visitBooleanAndExpression(@NotNull GAEBooleanAndExpression o) {
    visitExpression(o);
  }

  public void visitBooleanOrExpression(@NotNull GAEBooleanOrExpression o) {
    visitExpression(o);
  }

  public void visitConditionalExpression(@NotNull GAEConditionalExpression o) {
    visitExpression(o);
  }

  public void visitElementByIndexAccess(@NotNull GAEElementByIndexAccess o) {
    visitExpression(o);
  }

  public void visitEqualityExpression(@NotNull GAEEqualityExpression o) {
    visitExpression(o);
  }

  public void visitExpression(@NotNull GAEExpression o) {
    visitPsiElement(o);
  }

  public void visitFunctionCall(@NotNull GAEFunctionCall o) {
    visitExpression(o);
  }

  public void visitParenthesizedExpression(@NotNull GAEParenthesizedExpression o) {
    visitExpression(o);
  }

  public void visitPrimitive(@NotNull GAEPrimitive o) {
    visitExpression(o);
  }

  public void visitSelector(@NotNull GAESelector o) {
    visitExpression(o);
  }

  public void visitSelectorSegment(@NotNull GAESelectorSegment o) {
    // Selector segments bypass visitExpression and go straight to visitPsiElement, because the
    // segment type is not passed as an expression.
    visitPsiElement(o);
  }

  public void visitUnaryNotExpression(@NotNull GAEUnaryNotExpression o) {
    visitExpression(o);
  }

  /**
   * Final link in the chain before the platform's generic visitElement.
   */
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }

}
