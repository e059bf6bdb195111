/*
 * Shared helpers that decide where expression contexts apply. The pattern built here accepts an
 * element only if it lies in a GitHub Actions file and either its text contains a `${{ ... }}`
 * expression or it sits under an `if`, `pre-if` or `post-if` key.
 */
package com.intellij.vcs.github.ultimate.features.context.handler

import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext
import org.jetbrains.plugins.github.extensions.isGithubActionsFile
import org.jetbrains.yaml.psi.YAMLKeyValue

interface GitHubActionContext {

  companion object ContextUtils {
    private val fileNames = setOf("action.yml", "action.yaml")
    /**
     * Since `.` does not match line breaks, `${{` and `}}` must share a line. The lazy group
     * captures the inner text of the first expression.
     */
    private val expressionRegex: Regex = Regex(""".*\$\{\{(.*?)}}.*""")

    fun <T : PsiElement> contextTextPattern(aClass: Class<T>): PsiElementPattern.Capture<T> =
      PlatformPatterns.psiElement(aClass).with(object : PatternCondition<PsiElement>("is action file") {
        override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean {
          return isGithubActionsFile(element.containingFile)
        }
      }).with(object : PatternCondition<PsiElement>("expression context") {
        override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean {
          // `if` values count as expressions in GitHub Actions even without `${{ }}`, so they are
          // accepted separately.
          return expressionRegex.containsMatchIn(element.text) || isInIfStatement(element)
        }
      })

    fun getFileNames(): Set<String> = fileNames

    fun getExpressionRegex(): Regex = expressionRegex

    fun isInIfStatement(element: PsiElement): Boolean {
      // Checks only the nearest enclosing key-value. With none, the result is false.
      val scalarKey = PsiTreeUtil.getParentOfType(element, YAMLKeyValue::class.java)?.key
      return scalarKey != null && (scalarKey.textMatches("if") || scalarKey.textMatches("pre-if") || scalarKey.textMatches("post-if"))
    }
  }
}
