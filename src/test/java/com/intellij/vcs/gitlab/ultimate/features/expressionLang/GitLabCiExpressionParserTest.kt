/*
 * Checks the tree the expression parser builds for rules if: text by comparing the dump from
 * GitLabCiExpressionTestUtil line by line. The dump shows composite nodes by their PSI class and
 * element type, and leaves by element type and text, with whitespace left out. Any change in
 * nesting, precedence or error recovery therefore shows up as a diff. The first test also checks
 * the typed PSI accessors on the same tree.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang

import com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang.GitLabCiExpressionFileType
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.*
import com.intellij.psi.util.PsiTreeUtil
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class GitLabCiExpressionParserTest {
  @Test
  fun `the rules if expression parses into the factory's PSI`() {
    // One sample covering a comparison, a string, a regexp match, null and parentheses.
    val file = ExpressionFixture.file("\$CI_COMMIT_BRANCH == \"main\" && (\$VAR =~ /^re/i || \$OTHER != null)")
    println(dump(file))
    // The default name rules.gitlabciexpression from ExpressionFixture selects this file type.
    assertSame(GitLabCiExpressionFileType.INSTANCE, file.fileType)
    // && joins the compare and the parenthesized part, and inside the parentheses || joins a
    // regexp match and a compare. The $ is a sibling of ENVIRONMENT_VARIABLE rather than part of
    // it, and the regexp is a bare token, not a wrapped primitive.
    assertEquals("""
      |GithubExpressionFile
      |  GitLabCiBinaryAndExpressionImpl(BINARY_AND_EXPRESSION)
      |    GitLabCiCompareExpressionImpl(COMPARE_EXPRESSION)
      |      GitLabCiEnvironmentVariableExpressionImpl(ENVIRONMENT_VARIABLE_EXPRESSION)
      |        $('$')
      |        GitLabCiEnvironmentVariableImpl(ENVIRONMENT_VARIABLE)
      |          IDENTIFIER('CI_COMMIT_BRANCH')
      |      ==('==')
      |      GitLabCiPrimitiveExpressionImpl(PRIMITIVE_EXPRESSION)
      |        DOUBLE_QUOTED_STRING('"main"')
      |    &&('&&')
      |    GitLabCiParenthesizedExpressionImpl(PARENTHESIZED_EXPRESSION)
      |      (('(')
      |      GitLabCiBinaryOrExpressionImpl(BINARY_OR_EXPRESSION)
      |        GitLabCiRegexpMatchingExpressionImpl(REGEXP_MATCHING_EXPRESSION)
      |          GitLabCiEnvironmentVariableExpressionImpl(ENVIRONMENT_VARIABLE_EXPRESSION)
      |            $('$')
      |            GitLabCiEnvironmentVariableImpl(ENVIRONMENT_VARIABLE)
      |              IDENTIFIER('VAR')
      |          =~('=~')
      |          REGEXP('/^re/i')
      |        ||('||')
      |        GitLabCiCompareExpressionImpl(COMPARE_EXPRESSION)
      |          GitLabCiEnvironmentVariableExpressionImpl(ENVIRONMENT_VARIABLE_EXPRESSION)
      |            $('$')
      |            GitLabCiEnvironmentVariableImpl(ENVIRONMENT_VARIABLE)
      |              IDENTIFIER('OTHER')
      |          !=('!=')
      |          GitLabCiPrimitiveExpressionImpl(PRIMITIVE_EXPRESSION)
      |            null('null')
      |      )(')')
      |""".trimMargin(), dump(file))
    // The top node, and the file's first child, is the && expression.
    val and = file.firstChild as GitLabCiBinaryAndExpression
    val regexp = PsiTreeUtil.findChildrenOfType(file, GitLabCiRegexpMatchingExpression::class.java).single()
    // The regexp accessor is nullable; here the regexp is present.
    assertEquals("/^re/i", regexp.regexp!!.text)
    assertEquals("VAR", (regexp.expression as GitLabCiEnvironmentVariableExpression).environmentVariable.identifier.text)
    // Two operands: the compare and the parenthesized expression.
    assertEquals(2, and.expressionList.size)
  }

  @Test
  fun `precedence, a lone variable and single quotes`() {
    // && binds tighter than ||, so "$A && $null || $C != ..." becomes an OR whose left side is the
    // AND. After $, the word null is an IDENTIFIER rather than the null literal. A single-quoted
    // string keeps its escaped quote in one token.
    assertEquals("""
      |GithubExpressionFile
      |  GitLabCiBinaryOrExpressionImpl(BINARY_OR_EXPRESSION)
      |    GitLabCiBinaryAndExpressionImpl(BINARY_AND_EXPRESSION)
      |      GitLabCiEnvironmentVariableExpressionImpl(ENVIRONMENT_VARIABLE_EXPRESSION)
      |        $('$')
      |        GitLabCiEnvironmentVariableImpl(ENVIRONMENT_VARIABLE)
      |          IDENTIFIER('A')
      |      &&('&&')
      |      GitLabCiEnvironmentVariableExpressionImpl(ENVIRONMENT_VARIABLE_EXPRESSION)
      |        $('$')
      |        GitLabCiEnvironmentVariableImpl(ENVIRONMENT_VARIABLE)
      |          IDENTIFIER('null')
      |    ||('||')
      |    GitLabCiCompareExpressionImpl(COMPARE_EXPRESSION)
      |      GitLabCiEnvironmentVariableExpressionImpl(ENVIRONMENT_VARIABLE_EXPRESSION)
      |        $('$')
      |        GitLabCiEnvironmentVariableImpl(ENVIRONMENT_VARIABLE)
      |          IDENTIFIER('C')
      |      !=('!=')
      |      GitLabCiPrimitiveExpressionImpl(PRIMITIVE_EXPRESSION)
      |        SINGLE_QUOTED_STRING(''it\'s'')
      |""".trimMargin(), dump(ExpressionFixture.file("\$A && \$null || \$C != 'it\\'s'")))
    // A lone variable is not wrapped in any other node.
    assertTrue(ExpressionFixture.file("\$V").firstChild is GitLabCiEnvironmentVariableExpression)
  }

  @Test
  fun `errors stay local to the pinned node or take the rest of the text`() {
    // For "$A || )", the OR node keeps its left operand and holds the missing-expression error
    // after ||. The stray ) then becomes a separate error at file level.
    assertEquals("""
      |GithubExpressionFile
      |  GitLabCiBinaryOrExpressionImpl(BINARY_OR_EXPRESSION)
      |    GitLabCiEnvironmentVariableExpressionImpl(ENVIRONMENT_VARIABLE_EXPRESSION)
      |      $('$')
      |      GitLabCiEnvironmentVariableImpl(ENVIRONMENT_VARIABLE)
      |        IDENTIFIER('A')
      |    ||('||')
      |    PsiErrorElement:<expression> expected, got ')'
      |  PsiErrorElement:unexpected ')'
      |    )(')')
      |""".trimMargin(), dump(ExpressionFixture.file("\$A || )")))
    // For "== x", nothing can start an expression, so a single error element takes the whole text,
    // x included as a bad character.
    assertEquals("""
      |GithubExpressionFile
      |  PsiErrorElement:<expression> expected, got '=='
      |    ==('==')
      |    BAD_CHARACTER('x')
      |""".trimMargin(), dump(ExpressionFixture.file("== x")))
  }
}
