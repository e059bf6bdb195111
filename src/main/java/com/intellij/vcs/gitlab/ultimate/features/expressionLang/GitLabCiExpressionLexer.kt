/*
 * Adapts _GitLabCiExpressionLexer to the platform Lexer interface; both the parser definition and
 * the syntax highlighter create one.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang

import com.intellij.lexer.FlexAdapter
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.grammar._GitLabCiExpressionLexer

class GitLabCiExpressionLexer : FlexAdapter(_GitLabCiExpressionLexer())
