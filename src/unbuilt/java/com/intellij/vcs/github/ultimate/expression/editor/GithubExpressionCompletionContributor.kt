/*
 * Offers standard-library function completion only when the edited element sits in the first
 * selector segment, meaning no selector segment comes before it. The provider is registered once,
 * during construction, and only if GitHub Actions support is enabled. Otherwise the contributor
 * adds nothing.
 */
package com.intellij.vcs.github.ultimate.expression.editor

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.expression.psi.GAESelectorSegment
import com.intellij.vcs.github.ultimate.ide.githubActionsSupportEnabled

class GithubExpressionCompletionContributor : CompletionContributor() {
  init {
    if (githubActionsSupportEnabled()) {
      addCompletionProviders()
    }
  }

  private fun addCompletionProviders() {
    extend(null,
           PlatformPatterns.psiElement().withParent(GAESelectorSegment::class.java).with(
             createCondition("isGithubExpressionStdLibFunction") { psiElement, _ ->
               // check if no elements before this one
               val editedSegment = PsiTreeUtil.getParentOfType(psiElement, GAESelectorSegment::class.java, true)
               // The strict parent lookup finds the segment that contains the element being
               // edited. A segment with no earlier sibling segment is first in its chain, and only
               // that case accepts.
               editedSegment != null && PsiTreeUtil.getPrevSiblingOfType(editedSegment, GAESelectorSegment::class.java) == null
             }),
           GithubExpressionStdLibFunctionsCompletionProvider())
  }

  /**
   * Wraps a lambda as a named pattern condition. The debug name only labels the condition, and the
   * lambda alone decides acceptance.
   */
  private fun <T> createCondition(debugName: String, condition: (T, ProcessingContext?) -> Boolean): PatternCondition<T> = object : PatternCondition<T>(debugName) {
    override fun accepts(t: T, context: ProcessingContext?): Boolean = condition(t, context)
  }
}
