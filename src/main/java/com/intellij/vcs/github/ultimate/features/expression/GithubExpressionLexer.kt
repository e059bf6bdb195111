/*
 * Adapts _GithubExpressionLexer to the platform Lexer interface through FlexAdapter.
 */
package com.intellij.vcs.github.ultimate.features.expression

import com.intellij.lexer.FlexAdapter

internal class GithubExpressionLexer : FlexAdapter(_GithubExpressionLexer())
