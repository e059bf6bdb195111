/*
 * Checks the syntax colouring of the GitLab CI expression language. Each token kind the
 * highlighting lexer produces should map to one text attribute key, and the colour settings page
 * should list those keys with a demo text the parser accepts. Both tests go through colours, which
 * renders the lexer output as text=KEY strings. One list comparison then checks token boundaries
 * and keys together.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.intellij.psi.PsiErrorElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.highlighting.GitLabCiExpressionColorSettingsPage
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang.GitLabCiExpressionLanguage
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class GitLabCiExpressionHighlightingTest {
  /**
   * The highlighter the platform chooses for the language in the shared fixture project; the
   * non-null assertion fails at once if none is registered.
   */
  private val highlighter: SyntaxHighlighter =
    SyntaxHighlighterFactory.getSyntaxHighlighter(GitLabCiExpressionLanguage, ExpressionFixture.project, null)!!

  /** Each token of the text as `text=KEY` (blanks left out, no key shown as `-`). */
  private fun colours(text: String): List<String> {
    val lexer = highlighter.highlightingLexer
    // Lexes the whole text from initial state 0.
    lexer.start(text, 0, text.length, 0)
    val result = mutableListOf<String>()
    // A null token type marks the end of the text.
    while (lexer.tokenType != null) {
      val token = text.substring(lexer.tokenStart, lexer.tokenEnd)
      // Tokens with no key or with several keys both show as "-"; null=- in the first test is such
      // a case.
      if (token.isNotBlank()) result += token + "=" + (highlighter.getTokenHighlights(lexer.tokenType!!).singleOrNull()?.externalName ?: "-")
      lexer.advance()
    }
    return result
  }

  @Test
  fun `every token kind gets its colour key`() {
    // In this sample, the escaped quote stays inside one string, and the regexp keeps its escaped
    // slash and its flags in one token. An unclosed 'open still counts as a string, and null is
    // the only token with no key.
    assertEquals(
      listOf("\$=GITLAB_CI_EXPRESSION_VARIABLE_PREFIX", "A=GITLAB_CI_EXPRESSION_IDENTIFIER", "===GITLAB_CI_EXPRESSION_COMPARISON_OPERATOR",
             "\"a\\\"b\"=GITLAB_CI_EXPRESSION_STRING", "&&=GITLAB_CI_EXPRESSION_LOGICAL_OPERATOR", "(=GITLAB_CI_EXPRESSION_PARENTHESES",
             "\$=GITLAB_CI_EXPRESSION_VARIABLE_PREFIX", "B=GITLAB_CI_EXPRESSION_IDENTIFIER", "!~=GITLAB_CI_EXPRESSION_COMPARISON_OPERATOR",
             "/x\\/\$/im=GITLAB_CI_EXPRESSION_REGEXP", "||=GITLAB_CI_EXPRESSION_LOGICAL_OPERATOR", "'c'=GITLAB_CI_EXPRESSION_STRING",
             "!==GITLAB_CI_EXPRESSION_COMPARISON_OPERATOR", "null=-", ")=GITLAB_CI_EXPRESSION_PARENTHESES",
             "#=GITLAB_CI_EXPRESSION_BAD_CHARACTER", "=~=GITLAB_CI_EXPRESSION_COMPARISON_OPERATOR", "'open=GITLAB_CI_EXPRESSION_STRING"),
      colours("\$A == \"a\\\"b\" && (\$B !~ /x\\/\$/im || 'c' != null) # =~ 'open"))
    // a '/' without its closing '/' and a bare word are bad characters, one per character
    assertEquals(listOf("/=GITLAB_CI_EXPRESSION_BAD_CHARACTER", "a=GITLAB_CI_EXPRESSION_BAD_CHARACTER", "b=GITLAB_CI_EXPRESSION_BAD_CHARACTER"),
                 colours("/ab"))
  }

  @Test
  fun `the colour page lists the keys from the bundle and a demo text that parses`() {
    // The page is found among the registered colorSettingsPage extensions by its type, so the test
    // sees what the IDE shows.
    val page = ExtensionPointName<ColorSettingsPage>("com.intellij.colorSettingsPage").extensionList
      .filterIsInstance<GitLabCiExpressionColorSettingsPage>().single()
    assertEquals("GitLab CI Expression", page.displayName)
    // Eight descriptors, one per key, in the page's order, with display names from the bundle.
    assertEquals(listOf("Bad character=GITLAB_CI_EXPRESSION_BAD_CHARACTER", "Variable prefix=GITLAB_CI_EXPRESSION_VARIABLE_PREFIX",
                        "Identifier=GITLAB_CI_EXPRESSION_IDENTIFIER", "String=GITLAB_CI_EXPRESSION_STRING",
                        "Regular expression=GITLAB_CI_EXPRESSION_REGEXP", "Parentheses=GITLAB_CI_EXPRESSION_PARENTHESES",
                        "Comparison operator=GITLAB_CI_EXPRESSION_COMPARISON_OPERATOR", "Logical operator=GITLAB_CI_EXPRESSION_LOGICAL_OPERATOR"),
                 page.attributeDescriptors.map { it.displayName + "=" + it.key.externalName })
    // The page offers no colour descriptors, only text attributes.
    assertTrue(page.colorDescriptors.isEmpty())
    val demo = ExpressionFixture.file(page.demoText)
    // The demo must parse without an error element and lex without a bad character, so a grammar
    // change that breaks the demo fails here.
    assertNull(PsiTreeUtil.findChildOfType(demo, PsiErrorElement::class.java), page.demoText)
    assertFalse(colours(page.demoText).any { it.endsWith("BAD_CHARACTER") })
  }
}
