package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import org.jetbrains.annotations.NotNull;

/**
 * A `$NAME` operand: the prefix token followed by the variable node.
 */
public interface GitLabCiEnvironmentVariableExpression extends GitLabCiExpression {
  @NotNull
  GitLabCiEnvironmentVariable getEnvironmentVariable();
}
