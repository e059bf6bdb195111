package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A literal; at most one accessor is expected to be non-null, and all are null for null.
 */
public interface GitLabCiPrimitiveExpression extends GitLabCiExpression {
  /**
   * Test all three accessors; null from one of them does not mean a null literal.
   */
  @Nullable
  PsiElement getDoubleQuotedString();

  @Nullable
  PsiElement getRegexp();

  @Nullable
  PsiElement getSingleQuotedString();
}
