/*
 * Decides which YAML scalars in GitHub Actions files get the expression-language injection. It
 * returns the shared injection object for matching scalars and null for everything else.
 */
package com.intellij.vcs.github.ultimate.expression.editor

import com.intellij.lang.injection.general.Injection
import com.intellij.lang.injection.general.LanguageInjectionContributor
import com.intellij.psi.PsiElement
import org.jetbrains.plugins.github.extensions.isGithubActionsFile
import org.jetbrains.yaml.psi.YAMLScalar

class GithubExpressionLanguageInjectionContributor : LanguageInjectionContributor {
  override fun getInjection(context: PsiElement): Injection? {
    if (!isSuitableElementType(context)) return null
    return GithubExpressionInjection
  }

  /**
   * Checks the original file, so the test still holds when the scalar lives in a non-physical copy
   * of the file.
   */
  private fun isSuitableElementType(context: PsiElement): Boolean = context is YAMLScalar &&
                                                                    context.containingFile.originalFile.isGithubActionsFile() &&
                                                                    hasGithubLanguageMarkers(context)

  /**
   * A scalar qualifies if the segment pattern matches anywhere in its text or the whole-element
   * rule applies. The performer uses both of these helpers when it searches for ranges.
   */
  private fun hasGithubLanguageMarkers(context: PsiElement): Boolean = getInjectedGithubExpressionLanguageSegmentPattern().containsMatchIn(
    context.text) ||
                                                                        shouldInjectIntoEntireElementRange(context)
}
