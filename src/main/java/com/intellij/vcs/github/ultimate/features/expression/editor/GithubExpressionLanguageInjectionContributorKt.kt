@file:JvmName("GithubExpressionLanguageInjectionContributorKt")

package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.psi.PsiElement
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar

/**
 * Lazy match finds the shortest span; in "${{ a }} and ${{ b }}" the first match ends after "a
 * }}".
 */
val injectedGithubExpressionLanguageSegmentPattern = Regex("\\\$\\{\\{.*?}}")

/**
 * An if value is an expression even without the ${{ }} markers, so the whole scalar is injected.
 */
fun shouldInjectIntoEntireElementRange(psiElement: PsiElement): Boolean = when (psiElement) {
  is YAMLScalar -> (psiElement.parent as? YAMLKeyValue)?.keyText == "if"
  else -> false
}
