/*
 * Injects the GitHub expression language into YAML host elements, then lets one other YAML
 * injector cover the text left over. performInjection gets its ranges from doInjectGithubSegments,
 * which reads them from a per-element cache that is cleared when YAML PSI changes, and injects
 * each range on its own. Those same ranges are then passed on as exclusions: the first other
 * contributor that offers an injection gets the scalar's literal ranges minus the expression
 * ranges. When no range is found, nothing is injected and the method reports false.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.lang.injection.general.Injection
import com.intellij.lang.injection.general.LanguageInjectionContributor
import com.intellij.lang.injection.general.LanguageInjectionPerformer
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.text.TextRangeUtil
import com.intellij.vcs.github.ultimate.features.expression.lang.GithubExpressionLanguage
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.injectIntoYamlMultiRanges
import org.jetbrains.yaml.psi.YAMLScalar
import org.jetbrains.yaml.yamlLiteralRanges

class GithubExpressionLanguageInjectionPerformer : LanguageInjectionPerformer {
  override fun isPrimary(): Boolean = true

  override fun performInjection(registrar: MultiHostRegistrar, 
                                injection: Injection, 
                                context: PsiElement): Boolean {
    // Only GithubExpressionInjection requests on hosts that can take injected text are handled;
    // anything else returns false with nothing registered.
    if (injection !is GithubExpressionInjection || context !is PsiLanguageInjectionHost) {
      return false
    }
    val excludedRanges = doInjectGithubSegments(registrar, context)
    // An empty list means no segment was injected, so no other contributor is consulted.
    if (excludedRanges.isEmpty()) return false
    tryMergeOtherContributors(context, registrar, excludedRanges)
    return true
  }
  
  private fun tryMergeOtherContributors(context: PsiElement, registrar: MultiHostRegistrar, excludedRanges: List<TextRange>) {
    // The GitHub contributor is filtered out so its own injection is not picked up again; the
    // first contributor returning a non-null injection wins, in extension order.
    val yamlLanguageInjectors = LanguageInjectionContributor.INJECTOR_EXTENSION.allForLanguageOrAny(YAMLLanguage.INSTANCE)
    val anotherInjection = yamlLanguageInjectors.asSequence()
      .filter { it !is GithubExpressionLanguageInjectionContributor }
      .mapNotNull { it.getInjection(context) }
      .firstOrNull() ?: return
    delegateToYamlInjector(registrar, anotherInjection, context, excludedRanges)
  }

  private fun doInjectGithubSegments(registrar: MultiHostRegistrar, context: PsiLanguageInjectionHost): List<TextRange> {
    // Ranges are offsets into the host's own text, starting at 0.
    val rangesToInjectTo = getOrComputeRangesForElement(context)
    for (range in rangesToInjectTo) {
      // Each range becomes a separate injected fragment, so two expressions in one scalar are
      // lexed and parsed independently.
      injectIntoRange(registrar, context, range)
    }
    return rangesToInjectTo
  }

  private fun delegateToYamlInjector(registrar: MultiHostRegistrar, 
                                     injection: Injection, 
                                     context: PsiElement,
                                     excludedRanges: List<TextRange>): Boolean {
    // Only YAML scalars expose literal ranges; other hosts get no second injection, and the caller
    // ignores this return value.
    if (context !is YAMLScalar) return false
    val language = injection.injectedLanguage ?: return false
    // A fresh copy is passed instead of the cached unmodifiable list.
    val mutableRangesList = excludedRanges.toMutableList()
    // Each literal range keeps only the parts not covered by an expression, e.g. literal (0,30)
    // minus expression (5,15) gives (0,5) and (15,30).
    val rangesToInjectToConsideringExclusions = context.yamlLiteralRanges
      .flatMap { yamlLiteralRange -> 
        TextRangeUtil.excludeRanges(yamlLiteralRange, mutableRangesList) }
    registrar.injectIntoYamlMultiRanges(context, rangesToInjectToConsideringExclusions, language, injection.prefix, injection.suffix)
    return true
  }

  private fun injectIntoRange(registrar: MultiHostRegistrar, host: PsiLanguageInjectionHost, textRange: TextRange) {
    registrar.startInjecting(GithubExpressionLanguage.INSTANCE)
    // Empty prefix and suffix make the injected text exactly the host text inside the range.
    registrar.addPlace("", "", host, textRange)
    registrar.doneInjecting()
  }

  private fun shouldInjectIntoSubRanges(psiElement: PsiElement): Boolean {
    // The backslash stops Kotlin string templating, so this looks for the literal characters "${{"
    // before the regex is run.
    return psiElement.text.contains("\${{")
  }

  private fun getOrComputeRangesForElement(psiElement: PsiElement): List<TextRange> =
    CachedValuesManager.getCachedValue(psiElement) {
      CachedValueProvider.Result.create(
        ContainerUtil.unmodifiableOrEmptyList(findRangesToInjectTo(psiElement)),
        psiElement.manager.modificationTracker.forLanguage(YAMLLanguage.INSTANCE)
      )
    }

  private fun findRangesToInjectTo(psiElement: PsiElement): List<TextRange> {
    return when {
      // The whole-element check is tried first; when it matches, sub-ranges are never searched.
      shouldInjectIntoEntireElementRange(psiElement) -> {
        listOf(TextRange.create(0, psiElement.textLength))
      }
      shouldInjectIntoSubRanges(psiElement) -> {
        findMultipleRangesInLiteral(psiElement.text)
      }
      else -> emptyList()
    }
  }

  private fun findMultipleRangesInLiteral(elementText: String): List<TextRange> {
    return injectedGithubExpressionLanguageSegmentPattern.findAll(elementText)
      .map(MatchResult::range)
      .map { range -> TextRange.create(range.first, range.last + 1) }
      .toList()
  }
}
