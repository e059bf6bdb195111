/*
 * Accepts a PSI element only when its containing file passes isGithubActionsFile; the element's
 * own position and the processing context play no part.
 */
package com.intellij.vcs.github.ultimate.context.handler

import com.intellij.patterns.PatternCondition
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext
import org.jetbrains.plugins.github.extensions.isGithubActionsFile

class ActionFileCondition : PatternCondition<PsiElement>("is action file") {
  override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean {
    return isGithubActionsFile(element.containingFile)
  }
}
