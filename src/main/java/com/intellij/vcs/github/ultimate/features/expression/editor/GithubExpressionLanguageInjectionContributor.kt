/*
 * Decides which YAML scalars in GitHub Actions files get the expression language injected. A
 * scalar qualifies when its text contains a ${{ ... }} segment or when it is the value of an if
 * key. That answer is cached per scalar and recomputed after any YAML PSI change. Every qualifying
 * scalar gets the same shared GithubExpressionInjection.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.lang.injection.general.Injection
import com.intellij.lang.injection.general.LanguageInjectionContributor
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import org.jetbrains.plugins.github.extensions.isGithubActionsFile
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar

class GithubExpressionLanguageInjectionContributor : LanguageInjectionContributor {

  override fun getInjection(context: PsiElement): Injection? {
    if (!context.isSuitableElementType()) return null
    return GithubExpressionInjection
  }

  /**
   * originalFile lets a PSI copy, such as one made during completion, be judged by the real file
   * it came from.
   */
  private fun PsiElement.isSuitableElementType(): Boolean = this is YAMLScalar &&
                                                            isGithubActionsFile(containingFile.originalFile) &&
                                                            hasGithubLanguageMarkers(this)

  private fun hasGithubLanguageMarkers(context: YAMLScalar): Boolean = CachedValuesManager.getCachedValue(context) {
    // The bombed sequence puts a time limit of 100 milliseconds on the regex scan over the scalar
    // text, so a huge scalar cannot stall injection.
    val hasGithubLanguageMarkers = injectedGithubExpressionLanguageSegmentPattern
                                     .containsMatchIn(StringUtil.newBombedCharSequence(context.text, 100))
                                   || shouldInjectIntoEntireElementRange(context)
    CachedValueProvider.Result.create(hasGithubLanguageMarkers,
                                      context.manager.modificationTracker.forLanguage(YAMLLanguage.INSTANCE))
  }
}

/**
 * The match is non-greedy, so in "${{ a }} and ${{ b }}" each segment matches on its own; the dot
 * does not match line breaks.
 */
val injectedGithubExpressionLanguageSegmentPattern = Regex("\\\$\\{\\{.*?}}")

/**
 * The value of an if key is injected as a whole even without ${{ }} markers; for example, "if:
 * success()" qualifies, while non-scalar elements never do.
 */
fun shouldInjectIntoEntireElementRange(psiElement: PsiElement): Boolean = when (psiElement) {
  is YAMLScalar -> (psiElement.parent as? YAMLKeyValue)?.keyText == "if"
  else -> false
}
