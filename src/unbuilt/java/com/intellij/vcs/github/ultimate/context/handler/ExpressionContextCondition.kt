/*
 * Accepts an element when its text contains a match of the shared expression regex, or otherwise
 * when isInIfStatement reports it; the processing context is ignored.
 */
package com.intellij.vcs.github.ultimate.context.handler

import com.intellij.patterns.PatternCondition
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext

class ExpressionContextCondition : PatternCondition<PsiElement>("expression context") {
  override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean =
    GitHubActionContext.ContextUtils.expressionRegex.containsMatchIn(element.text) ||
    GitHubActionContext.ContextUtils.isInIfStatement(element)
}
