package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Operands of a comparison (== or !=), in source order; the list is never null.
 */
public interface GitLabCiCompareExpression extends GitLabCiExpression {
  /**
   * May hold fewer than two entries; check the size before reading index 1.
   */
  @NotNull
  List<GitLabCiExpression> getExpressionList();
}
