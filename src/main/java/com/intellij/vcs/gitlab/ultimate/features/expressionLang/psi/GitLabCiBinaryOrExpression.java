/*
 * Declares a logical OR node whose operands come back as a never-null list of expressions.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GitLabCiBinaryOrExpression extends GitLabCiExpression {
  @NotNull
  List<GitLabCiExpression> getExpressionList();
}
