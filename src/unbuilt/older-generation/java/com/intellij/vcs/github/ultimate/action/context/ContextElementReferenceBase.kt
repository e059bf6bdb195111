/*
 * Base for references that cover part of a YAML value. Each subclass supplies the resolver that
 * finds the reference's target.
 */
package com.intellij.vcs.github.ultimate.action.context

import com.intellij.codeInsight.highlighting.HighlightedReference
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceBase
import org.jetbrains.yaml.psi.YAMLValue

abstract class ContextElementReferenceBase(element: YAMLValue, rangeInElement: TextRange) :
  PsiReferenceBase<YAMLValue>(element, rangeInElement), HighlightedReference {
  /**
   * Computed once when the reference is built, as the slice of the element's text that the range
   * covers.
   */
  val referenceText: String = rangeInElement.substring(element.text)
  abstract val resolver: ContextElementResolver

  override fun resolve(): PsiElement? = resolver.findElement(this)
}
