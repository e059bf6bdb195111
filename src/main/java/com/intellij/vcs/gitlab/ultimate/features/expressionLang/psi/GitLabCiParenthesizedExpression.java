/*
 * Declares a parenthesized node whose inner expression is nullable, so callers must handle it
 * being absent.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import org.jetbrains.annotations.Nullable;

public interface GitLabCiParenthesizedExpression extends GitLabCiExpression {
  @Nullable
  GitLabCiExpression getExpression();
}
