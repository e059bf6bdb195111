/*
 * Resolves one context reference to its target or lists the YAML key-values within a scope; by
 * default, the search scope is the element's containing file.
 */
package com.intellij.vcs.github.ultimate.action.context

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.yaml.psi.YAMLKeyValue
import kotlin.sequences.Sequence

interface ContextElementResolver {
  fun findElement(reference: ContextElementReferenceBase): PsiElement?
  fun findAllElements(scope: PsiElement): Sequence<YAMLKeyValue>
  fun getSearchContext(element: PsiElement): PsiElement = element.containingFile
}
