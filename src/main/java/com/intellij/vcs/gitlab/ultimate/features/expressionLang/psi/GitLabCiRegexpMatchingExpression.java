package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * The left operand matched (=~) or not matched (!~) against a regexp literal.
 */
public interface GitLabCiRegexpMatchingExpression extends GitLabCiExpression {
  /**
   * Null when the left operand is missing; the regexp may still be present.
   */
  @Nullable
  GitLabCiExpression getExpression();

  @Nullable
  PsiElement getRegexp();
}
