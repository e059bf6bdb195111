/*
 * Colors expression text by mapping each token type to a text attributes key. getHighlightingLexer
 * supplies the tokens, and getTokenHighlights looks each token type up in textAttributesMap. The
 * keys declared here are also what the color settings page lists for user customization. Several
 * token types share one key, so a user can only recolor them together.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.highlighting

import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors
import com.intellij.openapi.editor.HighlighterColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase
import com.intellij.psi.TokenType
import com.intellij.psi.tree.IElementType
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.GitLabCiExpressionElementTypes
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.GitLabCiExpressionLexer

/**
 * A class which defines text attributes for the supported tokens
 */
class GitLabCiExpressionSyntaxHighlighter : SyntaxHighlighterBase() {
  /**
   * A new lexer is returned on each call because a lexer holds its own position and state while it
   * scans.
   */
  override fun getHighlightingLexer(): Lexer = GitLabCiExpressionLexer()

  /** @param tokenType The type of the token to highlight
   * @return an empty array of keys if tokenType is not found
   */
  override fun getTokenHighlights(tokenType: IElementType): Array<TextAttributesKey> =
    pack(textAttributesMap[tokenType])
}

/**
 * Color schemes store each key under its external name, so renaming one leaves users' saved colors
 * unmatched. The second argument is the fallback used when a scheme sets nothing.
 */
val BAD_CHARACTER: TextAttributesKey = createTextAttributesKey("GITLAB_CI_EXPRESSION_BAD_CHARACTER", HighlighterColors.BAD_CHARACTER)
val VARIABLE_PREFIX: TextAttributesKey = createTextAttributesKey("GITLAB_CI_EXPRESSION_VARIABLE_PREFIX", DefaultLanguageHighlighterColors.IDENTIFIER)
val IDENTIFIER: TextAttributesKey = createTextAttributesKey("GITLAB_CI_EXPRESSION_IDENTIFIER", DefaultLanguageHighlighterColors.IDENTIFIER)
val STRING: TextAttributesKey = createTextAttributesKey("GITLAB_CI_EXPRESSION_STRING", DefaultLanguageHighlighterColors.STRING)
/**
 * Falls back to the string color, so a regular expression looks like a quoted string until the
 * user picks another color.
 */
val REGEXP: TextAttributesKey = createTextAttributesKey("GITLAB_CI_EXPRESSION_REGEXP", DefaultLanguageHighlighterColors.STRING)
val PARENTHESES: TextAttributesKey = createTextAttributesKey("GITLAB_CI_EXPRESSION_PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES)
val COMPARISON_OPERATOR: TextAttributesKey = createTextAttributesKey("GITLAB_CI_EXPRESSION_COMPARISON_OPERATOR", DefaultLanguageHighlighterColors.OPERATION_SIGN)
/**
 * Takes the keyword color, which sets the logical operators apart from comparison operators, since
 * those use the operation-sign color.
 */
val LOGICAL_OPERATOR: TextAttributesKey = createTextAttributesKey("GITLAB_CI_EXPRESSION_LOGICAL_OPERATOR", DefaultLanguageHighlighterColors.KEYWORD)

/**
 * For example, all four comparison tokens resolve to COMPARISON_OPERATOR. A
 * TokenType.BAD_CHARACTER from the lexer resolves to BAD_CHARACTER and is drawn in the platform
 * bad-character color. A token type missing from the map gets no key.
 */
private val textAttributesMap: Map<IElementType, TextAttributesKey> = mapOf(
  TokenType.BAD_CHARACTER to BAD_CHARACTER,
  GitLabCiExpressionElementTypes.ENVIRONMENT_VARIABLE_PREFIX to VARIABLE_PREFIX,
  GitLabCiExpressionElementTypes.IDENTIFIER to IDENTIFIER,
  GitLabCiExpressionElementTypes.DOUBLE_QUOTED_STRING to STRING,
  GitLabCiExpressionElementTypes.SINGLE_QUOTED_STRING to STRING,
  GitLabCiExpressionElementTypes.REGEXP to REGEXP,
  GitLabCiExpressionElementTypes.LEFT_GROUPING_PARENTHESIS to PARENTHESES,
  GitLabCiExpressionElementTypes.RIGHT_GROUPING_PARENTHESIS to PARENTHESES,
  GitLabCiExpressionElementTypes.BINARY_EQUAL to COMPARISON_OPERATOR,
  GitLabCiExpressionElementTypes.BINARY_NOT_EQUAL to COMPARISON_OPERATOR,
  GitLabCiExpressionElementTypes.BINARY_REGEXP_MATHES_FOUND to COMPARISON_OPERATOR,
  GitLabCiExpressionElementTypes.BINARY_REGEXP_MATHES_NOT_FOUND to COMPARISON_OPERATOR,
  GitLabCiExpressionElementTypes.BINARY_AND to LOGICAL_OPERATOR,
  GitLabCiExpressionElementTypes.BINARY_OR to LOGICAL_OPERATOR
)
