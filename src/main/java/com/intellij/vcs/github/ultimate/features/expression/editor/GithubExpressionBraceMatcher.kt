/*
 * Pairs index brackets and grouping parentheses for brace matching, and the third argument marks
 * each pair as structural.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.lang.BracePair
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionTokens

internal val matchingBraces: Array<BracePair> = arrayOf(
  BracePair(GithubExpressionTokens.LEFT_INDEX_BRACE, GithubExpressionTokens.RIGHT_INDEX_BRACE, true),
  BracePair(GithubExpressionTokens.LEFT_GROUPING_PARENTHESIS, GithubExpressionTokens.RIGHT_GROUPING_PARENTHESIS, true)
)
