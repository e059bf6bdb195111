/*
 * Injects the expression language into a YAML host by computing target ranges and registering one
 * injection for each range. It then hands the remaining text to the first other YAML contributor
 * that returns a non-null injection, with the expression ranges cut out. Ranges are cached per
 * element and invalidated by any YAML modification. If no range is found, the performer returns
 * false and delegates nothing.
 */
package com.intellij.vcs.github.ultimate.expression.editor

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
import com.intellij.vcs.github.ultimate.expression.lang.GithubExpressionLanguage
import org.jetbrains.yaml.YAMLLanguage
import org.jetbrains.yaml.getYamlLiteralRanges
import org.jetbrains.yaml.injectIntoYamlMultiRanges
import org.jetbrains.yaml.psi.YAMLScalar

class GithubExpressionLanguageInjectionPerformer : LanguageInjectionPerformer {
  override fun isPrimary(): Boolean = true

  override fun performInjection(registrar: MultiHostRegistrar, injection: Injection, context: PsiElement): Boolean {
    if (injection !is GithubExpressionInjection || context !is PsiLanguageInjectionHost) {
      return false
    }
    val excludesRanges = doInjectGithubSegments(registrar, context)
    // An empty list means nothing was injected, so the method reports the injection as not
    // performed and skips delegation.
    if (excludesRanges.isEmpty()) return false
    tryMergeOtherContributors(context, registrar, excludesRanges)
    return true
  }

  /**
   * Only the first non-null injection from another contributor is used. If none exists, YAML text
   * outside the expression ranges gets no further injection.
   */
  private fun tryMergeOtherContributors(context: PsiElement, registrar: MultiHostRegistrar, excludesRanges: List<TextRange>) {
    // trying to delegate to the injector of the parent language to combine multiple segments
    val injection = LanguageInjectionContributor.INJECTOR_EXTENSION
      .allForLanguageOrAny(YAMLLanguage.INSTANCE).asSequence()
      .filter { it !is GithubExpressionLanguageInjectionContributor }
      .firstNotNullOfOrNull { it.getInjection(context) } ?: return
    delegateToYamlInjector(registrar, injection, context, excludesRanges)
  }

  private fun doInjectGithubSegments(registrar: MultiHostRegistrar, context: PsiLanguageInjectionHost): List<TextRange> {
    val rangesToInjectTo = getOrComputeRangesForElement(context)

    for (range in rangesToInjectTo) {
      injectIntoRange(registrar, context, range)
    }

    return rangesToInjectTo
  }

  private fun delegateToYamlInjector(registrar: MultiHostRegistrar,
                                     injection: Injection,
                                     context: PsiElement,
                                     excludedRanges: List<TextRange>): Boolean {
    if (context !is YAMLScalar) return false
    val language = injection.injectedLanguage ?: return false

    val mutableRangesList = excludedRanges.toMutableList()
    // Each YAML literal range is split around the expression ranges, so the delegated language
    // never overlaps an expression injection. For example, literal 0..20 minus expression 5..12
    // gives 0..5 and 12..20.
    val rangesToInjectToConsideringExclusions = getYamlLiteralRanges(context).flatMap { TextRangeUtil.excludeRanges(it, mutableRangesList) }
    injectIntoYamlMultiRanges(registrar, context, rangesToInjectToConsideringExclusions, language,
                              injection.prefix, injection.suffix)
    return true
  }

  private fun injectIntoRange(registrar: MultiHostRegistrar, host: PsiLanguageInjectionHost, textRange: TextRange) {
    // Each range becomes its own injection with no prefix or suffix, so every injected fragment
    // holds exactly that range's text.
    registrar.startInjecting(GithubExpressionLanguage)
    registrar.addPlace("", "", host, textRange)
    registrar.doneInjecting()
  }

  private fun shouldInjectIntoSubRanges(psiElement: PsiElement): Boolean {
    val text = psiElement.text
    // The escaped dollar sign makes this a literal search for the opening marker rather than a
    // string template.
    return text.contains("\${{")
  }

  /**
   * The cached list may be empty, but it is unmodifiable. It is recomputed after any YAML change
   * anywhere, not just in this element.
   */
  private fun getOrComputeRangesForElement(psiElement: PsiElement): List<TextRange> = CachedValuesManager.getCachedValue(psiElement) {
    val possibleRanges = ContainerUtil.unmodifiableOrEmptyList(findRangesToInjectTo(psiElement))
    CachedValueProvider.Result.create(
      possibleRanges,
      // any yaml modification will lead to cache invalidation
      psiElement.manager.modificationTracker.forLanguage(YAMLLanguage.INSTANCE)
    )
  }

  /**
   * The whole-element rule takes priority over sub-ranges. Ranges are relative to the element
   * start, so a 10-character element yields 0..10.
   */
  private fun findRangesToInjectTo(psiElement: PsiElement): List<TextRange> =
    if (shouldInjectIntoEntireElementRange(psiElement)) listOf(TextRange.create(0, psiElement.textLength))
    else if (shouldInjectIntoSubRanges(psiElement)) findMultipleRangesInLiteral(psiElement.text)
    else emptyList()

  /**
   * Regex match ranges include their last index, so the end is shifted by one. A match over
   * indices 3..8 becomes the end-exclusive TextRange 3..9.
   */
  private fun findMultipleRangesInLiteral(elementText: String) = getInjectedGithubExpressionLanguageSegmentPattern()
    .findAll(elementText).map { it.range }.map { TextRange.create(it.first, it.last + 1) }.toList()
}
