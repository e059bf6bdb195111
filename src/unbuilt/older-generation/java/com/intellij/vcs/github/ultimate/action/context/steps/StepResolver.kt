/*
 * Resolves step-id references by narrowing the search to the enclosing steps sequence, collecting
 * every id key-value beneath it and returning the value of the first id matching the reference
 * text.
 */
package com.intellij.vcs.github.ultimate.action.context.steps

import com.intellij.psi.PsiElement
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentsOfType
import com.intellij.vcs.github.ultimate.action.context.ContextElementReferenceBase
import com.intellij.vcs.github.ultimate.action.context.ContextElementResolver
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLSequence

class StepResolver : ContextElementResolver {

  /**
   * Nearest sequence, element included, whose closest enclosing key-value is keyed
   * StepsContext.propertyName; else the interface default.
   */
  override fun getSearchContext(element: PsiElement): PsiElement {
    return element
      .parentsOfType<YAMLSequence>(withSelf = true)
      .firstOrNull { seq ->
        PsiTreeUtil.getParentOfType(seq, YAMLKeyValue::class.java, true)?.keyText == StepsContext.propertyName
      }
    ?: super.getSearchContext(element)
  }

  override fun findElement(reference: ContextElementReferenceBase): PsiElement? {
    val searchContext = getSearchContext(reference.element)
    return findAllElements(searchContext)
      .filter { it.valueText == reference.referenceText }
      .mapNotNull { it.value }
      .firstOrNull()
  }

  /**
   * Walks the whole subtree, so id keys at any depth count.
   */
  override fun findAllElements(scope: PsiElement): Sequence<YAMLKeyValue> {
    return SyntaxTraverser.psiTraverser(scope).asSequence()
      .filterIsInstance<YAMLKeyValue>()
      .filter { it.keyText == "id" }
  }
}
