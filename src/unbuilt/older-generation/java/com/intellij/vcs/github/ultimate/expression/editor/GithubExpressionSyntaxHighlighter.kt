/*
 * Assigns editor colors to GitHub expression tokens. Each private key below gets its own external
 * name and falls back to a standard language color, so a color scheme can restyle expression
 * tokens on their own and still inherit the generic look by default. ourMap then ties each token
 * type from GithubExpressionTokens to one of these keys, so several token types can share one key.
 * A lookup of a token type that is not listed in ourMap returns null, which leaves that token with
 * no expression-specific color.
 */
package com.intellij.vcs.github.ultimate.expression.editor

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.BRACES
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.BRACKETS
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.COMMA
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.DOT
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.INSTANCE_FIELD
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.INSTANCE_METHOD
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.KEYWORD
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.NUMBER
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.OPERATION_SIGN
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.PARENTHESES
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors.STRING
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey
import com.intellij.psi.tree.IElementType
import com.intellij.vcs.github.ultimate.expression.GithubExpressionTokens

/**
 * The string given to each key is its external name in color schemes, so renaming one detaches any
 * settings stored under the old name.
 */
private val GITHUB_EXPRESSION_KEYWORD = createTextAttributesKey("GITHUB.EXPRESSION.KEYWORD", KEYWORD)
/**
 * Identifiers inherit the instance-field color unless a scheme overrides this key.
 */
private val GITHUB_EXPRESSION_IDENTIFIER = createTextAttributesKey("GITHUB.EXPRESSION.IDENTIFIER", INSTANCE_FIELD)
private val GITHUB_EXPRESSION_OPERATIONS = createTextAttributesKey("GITHUB.EXPRESSION.OPERATIONS", OPERATION_SIGN)
private val GITHUB_EXPRESSION_NUMBER = createTextAttributesKey("GITHUB.EXPRESSION.NUMBER", NUMBER)
/**
 * Booleans fall back to the number color but have their own key, so a scheme can color true and
 * false apart from numbers.
 */
private val GITHUB_EXPRESSION_BOOLEAN = createTextAttributesKey("GITHUB.EXPRESSION.BOOLEAN", NUMBER)
private val GITHUB_EXPRESSION_STRING = createTextAttributesKey("GITHUB.EXPRESSION.STRING", STRING)
private val GITHUB_EXPRESSION_PARENTHESES = createTextAttributesKey("GITHUB.EXPRESSION.PARENTHESES", PARENTHESES)
private val GITHUB_EXPRESSION_BRACKETS = createTextAttributesKey("GITHUB.EXPRESSION.BRACKETS", BRACKETS)
/**
 * This key is used only for the expression start and end markers, not for any brace inside the
 * expression.
 */
private val GITHUB_EXPRESSION_CURLY_BRACES = createTextAttributesKey("GITHUB.EXPRESSION.BRACES", BRACES)
private val GITHUB_EXPRESSION_COMMA = createTextAttributesKey("GITHUB.EXPRESSION.COMMA", COMMA)
private val GITHUB_EXPRESSION_DOT = createTextAttributesKey("GITHUB.EXPRESSION.DOT", DOT)
/**
 * Function names inherit the instance-method color so calls stand out from plain identifiers.
 */
private val GITHUB_EXPRESSION_FUNCTION_CALL = createTextAttributesKey("GITHUB.EXPRESSION.FUNCTION", INSTANCE_METHOD)

/**
 * All eight comparison and logical operators share one key, INTEGER and NUMBER share the number
 * key, and NULL is the only token given the keyword color.
 */
private val ourMap: Map<IElementType, TextAttributesKey> = mapOf(
  GithubExpressionTokens.IDENTIFIER to GITHUB_EXPRESSION_IDENTIFIER,
  GithubExpressionTokens.BINARY_AND to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_OR to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_EQUAL to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_NOT_EQUAL to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_LESS_OR_EQUAL to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_GREATER_OR_EQUAL to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_LESS to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_GREATER to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.INTEGER to GITHUB_EXPRESSION_NUMBER,
  GithubExpressionTokens.NUMBER to GITHUB_EXPRESSION_NUMBER,
  GithubExpressionTokens.TRUE to GITHUB_EXPRESSION_BOOLEAN,
  GithubExpressionTokens.FALSE to GITHUB_EXPRESSION_BOOLEAN,
  GithubExpressionTokens.SINGLE_QUOTED_STRING to GITHUB_EXPRESSION_STRING,
  GithubExpressionTokens.RIGHT_GROUPING_PARENTHESIS to GITHUB_EXPRESSION_PARENTHESES,
  GithubExpressionTokens.LEFT_GROUPING_PARENTHESIS to GITHUB_EXPRESSION_PARENTHESES,
  GithubExpressionTokens.LEFT_INDEX_BRACE to GITHUB_EXPRESSION_BRACKETS,
  GithubExpressionTokens.RIGHT_INDEX_BRACE to GITHUB_EXPRESSION_BRACKETS,
  GithubExpressionTokens.EXPRESSION_START_MARKER to GITHUB_EXPRESSION_CURLY_BRACES,
  GithubExpressionTokens.EXPRESSION_END_MARKER to GITHUB_EXPRESSION_CURLY_BRACES,
  GithubExpressionTokens.COMMA to GITHUB_EXPRESSION_COMMA,
  GithubExpressionTokens.DOT to GITHUB_EXPRESSION_DOT,
  GithubExpressionTokens.FUNCTION_CALL to GITHUB_EXPRESSION_FUNCTION_CALL,
  GithubExpressionTokens.NULL to GITHUB_EXPRESSION_KEYWORD
)
