/*
 * Registers standard-library function completion in selector segments, but only if GitHub Actions
 * support is enabled when the contributor is constructed. The pattern accepts an element whose
 * parent is a GAESelectorSegment. That segment must have no earlier sibling segment, so only the
 * first segment of a selector chain qualifies. Matching positions are handed to
 * GithubExpressionStdLibFunctionsCompletionProvider.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.features.expression.psi.GAESelectorSegment
import com.intellij.vcs.github.ultimate.features.ide.githubActionsSupportEnabled

class GithubExpressionCompletionContributor : CompletionContributor() {

  init {
    if (githubActionsSupportEnabled()) {
      addCompletionProviders()
    }
  }

  private fun addCompletionProviders() {
    // A null completion type registers the provider for every completion type.
    extend(null,
           PlatformPatterns.psiElement()
             .withParent(GAESelectorSegment::class.java)
             .with(createCondition("isGithubExpressionStdLibFunction") { psiElement: PsiElement, _ ->
               PsiTreeUtil.getParentOfType(psiElement, GAESelectorSegment::class.java, true)
                 ?.let {
                   // For example, in a.b the caret inside a is offered functions and the caret
                   // inside b is not; an element with no enclosing segment yields false.
                   PsiTreeUtil.getPrevSiblingOfType(it, GAESelectorSegment::class.java) == null
                 } ?: false
             }),
           GithubExpressionStdLibFunctionsCompletionProvider())
  }

  /**
   * Lets the call site's lambda parameter types pick T, so the condition fits the psiElement
   * pattern without an explicit cast.
   */
  private fun <T> createCondition(debugName: String, condition: (t: T, context: ProcessingContext?) -> Boolean): PatternCondition<T> {
    return GithubExpressionCompletionCondition(debugName, condition)
  }
}
