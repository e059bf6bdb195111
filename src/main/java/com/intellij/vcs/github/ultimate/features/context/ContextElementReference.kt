package com.intellij.vcs.github.ultimate.features.context

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReferenceBase
import org.jetbrains.yaml.psi.YAMLValue

/**
 * A reference from a context expression in a YAML value (e.g. `env.FOO`) to its definition, found by the
 * context's resolver.
 */
class ContextElementReference(element: YAMLValue, range: TextRange, private val resolver: ContextElementResolver<*>)
  : PsiReferenceBase<YAMLValue>(element, range, true) {
  /**
   * Returns null when the resolver finds nothing. The reference is soft, so an unresolved one is
   * not flagged as an error.
   */
  override fun resolve(): PsiElement? = resolver.resolvePsiElement(this)
}
