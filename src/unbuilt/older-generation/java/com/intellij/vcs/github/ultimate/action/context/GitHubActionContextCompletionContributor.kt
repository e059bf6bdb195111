/*
 * Offers completion inside GitHub Actions expression selectors. A pattern limits it to selector
 * segments that have an earlier sibling segment. The provider joins those earlier segments into a
 * dotted prefix, looks up a reference context for that prefix, and adds the lookup elements the
 * context builds from the YAML element hosting the expression.
 */
package com.intellij.vcs.github.ultimate.action.context

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.contexts.ReferenceContextRegistry
import com.intellij.vcs.github.ultimate.expression.psi.GAESelectorSegment
import com.intellij.vcs.github.ultimate.ide.githubActionsSupportEnabled

class GitHubActionContextCompletionContributor : CompletionContributor() {

  init {
    // The support check runs only once, when the contributor is built.
    if (githubActionsSupportEnabled()) {
      addCompletionProviders()
    }
  }

  private fun addCompletionProviders() {
    extend(
      CompletionType.BASIC,
      PlatformPatterns.psiElement().withParent(GAESelectorSegment::class.java).with(
        // only segments that follow another selector segment
        object : PatternCondition<PsiElement>("hasPrecedingSegment") {
          // The parent of t is the segment under the caret, so the first segment of a selector
          // never gets completion here.
          override fun accepts(t: PsiElement, context: ProcessingContext?): Boolean =
            PsiTreeUtil.getPrevSiblingOfType(t.parent, GAESelectorSegment::class.java) != null
        }),
      ReferenceCompletionProvider()
    )
  }

  class ReferenceCompletionProvider : CompletionProvider<CompletionParameters>() {
    override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
      // The caret sits in injected expression text; the host's context is the YAML element that is
      // passed to the reference context, and nothing is added if any link is missing.
      val yamlElement = InjectedLanguageManager.getInstance(parameters.position.project)
                          ?.getInjectionHost(parameters.position)
                          ?.context
                        ?: return
      val editedSegment = PsiTreeUtil.getParentOfType(parameters.position,
                                                      GAESelectorSegment::class.java,
                                                      true)
      val segment = PsiTreeUtil.getPrevSiblingOfType(editedSegment, GAESelectorSegment::class.java)

      // Walks back over earlier segments and restores source order; for example, segments a and b
      // before the edited one give "a.b".
      val prefix = generateSequence(segment) { PsiTreeUtil.getPrevSiblingOfType(it, GAESelectorSegment::class.java) }
        .toList()
        .reversed()
        .joinToString(".") { it.text }
      // A prefix that matches no registered context yields no suggestions.
      val ctx = getContextByPrefix(prefix) ?: return
      for (element in ctx.provideElements(yamlElement)) {
        result.addElement(element)
      }
    }

    private fun getContextByPrefix(contextString: String): ReferenceContext? = ReferenceContextRegistry.findContextForCompletion(contextString)
  }
}
