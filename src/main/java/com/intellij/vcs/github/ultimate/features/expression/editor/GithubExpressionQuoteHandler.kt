/*
 * Typing a quote inside an expression is paired and skipped over only for single-quoted string
 * tokens.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionTokens

class GithubExpressionQuoteHandler : SimpleTokenSetQuoteHandler(GithubExpressionTokens.SINGLE_QUOTED_STRING)
