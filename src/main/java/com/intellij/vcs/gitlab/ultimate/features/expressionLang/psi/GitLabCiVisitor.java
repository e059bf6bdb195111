/*
 * Visitor for the GitLab CI expression language in which each node-specific method by default
 * forwards to a more general one. Expression kinds go to visitExpression, which goes to
 * visitPsiElement and then to the platform's visitElement. A subclass overrides only the levels it
 * needs, and overriding visitExpression alone catches every expression kind declared here.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"PublicMethodNotExposedInInterface"})
public class GitLabCiVisitor extends PsiElementVisitor {

  public void visitBinaryAndExpression(@NotNull GitLabCiBinaryAndExpression o) {
    visitExpression(o);
  }

  public void visitBinaryOrExpression(@NotNull GitLabCiBinaryOrExpression o) {
    visitExpression(o);
  }

  public void visitCompareExpression(@NotNull GitLabCiCompareExpression o) {
    visitExpression(o);
  }

  // Variables skip visitExpression because they do not extend GitLabCiExpression.
  public void visitEnvironmentVariable(@NotNull GitLabCiEnvironmentVariable o) {
    visitPsiElement(o);
  }

  public void visitEnvironmentVariableExpression(@NotNull GitLabCiEnvironmentVariableExpression o) {
    visitExpression(o);
  }

  public void visitExpression(@NotNull GitLabCiExpression o) {
    visitPsiElement(o);
  }

  public void visitParenthesizedExpression(@NotNull GitLabCiParenthesizedExpression o) {
    visitExpression(o);
  }

  public void visitPrimitiveExpression(@NotNull GitLabCiPrimitiveExpression o) {
    visitExpression(o);
  }

  public void visitRegexpMatchingExpression(@NotNull GitLabCiRegexpMatchingExpression o) {
    visitExpression(o);
  }

  // Last step of each chain here; it hands off to PsiElementVisitor.visitElement, so a visitor
  // that overrides nothing still reaches the platform default.
  public void visitPsiElement(@NotNull PsiElement o) {
    visitElement(o);
  }

}
