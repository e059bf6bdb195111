package com.intellij.vcs.github.ultimate.features.context

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference

/**
 * Finds what a context reference can point to: the scope to search from an element, the candidates
 * in a scope, and the one a reference resolves to.
 */
interface ContextElementResolver<T : PsiElement> {
  /**
   * A null scope means no completion candidates are offered.
   */
  fun calculateResolveScope(element: PsiElement): PsiElement?

  fun resolvePsiElement(reference: PsiReference): PsiElement?

  fun getReferenceCandidates(scope: PsiElement): Sequence<T>
}
