/*
 * Colours GitHub expression text in the editor by lexing it with GithubExpressionLexer and looking
 * each token type up in ourMap. Each attribute key has its own external name, stored in colour
 * schemes, and falls back to a standard language colour when a scheme does not set it, so
 * expressions follow the current theme by default. Token types that ourMap lacks, such as any
 * whitespace or error tokens, get no highlighting.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.tree.IElementType
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionLexer
import com.intellij.vcs.github.ultimate.features.expression.GithubExpressionTokens

class GithubExpressionSyntaxHighlighter : SyntaxHighlighterBase() {

  override fun getHighlightingLexer(): Lexer {
    return GithubExpressionLexer()
  }

  override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey> {
    // pack turns a missing map entry into an empty array, so unmapped tokens keep the default text
    // style.
    return pack(ourMap[tokenType])
  }
}

/**
 * The string is the key's name in colour schemes; renaming it drops any colour a user saved for
 * it. The second argument is the fallback used when a scheme defines nothing.
 */
private val GITHUB_EXPRESSION_KEYWORD = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.KEYWORD", DefaultLanguageHighlighterColors.KEYWORD)
private val GITHUB_EXPRESSION_IDENTIFIER = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.IDENTIFIER", DefaultLanguageHighlighterColors.INSTANCE_FIELD)
private val GITHUB_EXPRESSION_OPERATIONS = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.OPERATIONS", DefaultLanguageHighlighterColors.OPERATION_SIGN)
private val GITHUB_EXPRESSION_NUMBER = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.NUMBER", DefaultLanguageHighlighterColors.NUMBER)
/**
 * Booleans fall back to the number colour but keep their own key, so a scheme can colour them
 * apart from numbers.
 */
private val GITHUB_EXPRESSION_BOOLEAN = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.BOOLEAN", DefaultLanguageHighlighterColors.NUMBER)
private val GITHUB_EXPRESSION_STRING = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.STRING", DefaultLanguageHighlighterColors.STRING)
private val GITHUB_EXPRESSION_PARENTHESES = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES)
private val GITHUB_EXPRESSION_BRACKETS = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.BRACKETS", DefaultLanguageHighlighterColors.BRACKETS)
/**
 * The name ends in BRACES, not CURLY_BRACES; this key colours the expression start and end
 * markers.
 */
private val GITHUB_EXPRESSION_CURLY_BRACES = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.BRACES", DefaultLanguageHighlighterColors.BRACES)
private val GITHUB_EXPRESSION_COMMA = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.COMMA", DefaultLanguageHighlighterColors.COMMA)
private val GITHUB_EXPRESSION_DOT = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.DOT", DefaultLanguageHighlighterColors.DOT)
/**
 * A highlighter only sees lexer tokens, so this key applies only where the lexer emits
 * FUNCTION_CALL_EXPRESSION as a token type.
 */
private val GITHUB_EXPRESSION_FUNCTION_CALL = TextAttributesKey.createTextAttributesKey("GITHUB.EXPRESSION.FUNCTION", DefaultLanguageHighlighterColors.INSTANCE_METHOD)

/**
 * Each token type maps to one key, and several operators share one key. NULL is the only token
 * coloured as a keyword, while TRUE and FALSE use the boolean key.
 */
internal val ourMap: Map<IElementType, TextAttributesKey> = mapOf(
  GithubExpressionTokens.IDENTIFIER to GITHUB_EXPRESSION_IDENTIFIER,
  GithubExpressionTokens.BINARY_AND to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_OR to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_EQUAL to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_NOT_EQUAL to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_LESS_OR_EQUAL to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_GREATER_OR_EQUAL to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_LESS to GITHUB_EXPRESSION_OPERATIONS,
  GithubExpressionTokens.BINARY_GREATER to GITHUB_EXPRESSION_OPERATIONS,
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
  GithubExpressionTokens.FUNCTION_CALL_EXPRESSION to GITHUB_EXPRESSION_FUNCTION_CALL,
  GithubExpressionTokens.NULL to GITHUB_EXPRESSION_KEYWORD,
)
