/*
 * Resolves env references by walking up from the reference's element and collecting key-values of
 * each env mapping found directly under any ancestor; the first key whose text matches wins.
 */
package com.intellij.vcs.github.ultimate.action.context.env

import com.intellij.psi.PsiElement
import com.intellij.psi.util.parents
import com.intellij.vcs.github.ultimate.action.context.ContextElementReferenceBase
import com.intellij.vcs.github.ultimate.action.context.ContextElementResolver
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping

class EnvResolver : ContextElementResolver {

  override fun getSearchContext(element: PsiElement): PsiElement {
    return element
  }

  /**
   * Ancestors are visited nearest first, so a step's env entry shadows a same-named job or
   * workflow entry.
   */
  override fun findElement(reference: ContextElementReferenceBase): PsiElement? {
    val searchContext = getSearchContext(reference.element)
    return findAllElements(searchContext).firstOrNull { it.key?.textMatches(reference.referenceText) ?: false }
  }

  override fun findAllElements(scope: PsiElement): Sequence<YAMLKeyValue> {
    return scope.parents(false)
      .flatMapIterable { elem -> elem.children.filterIsInstance<YAMLKeyValue>() }
      .mapNotNull { child ->
        // collects every 'env' mapping declared directly under any ancestor of the scope
        val value = child.value
        // An env key whose value is not a mapping contributes nothing.
        if (child.keyText == "env" && value is YAMLMapping) value else null
      }
      .flatMapIterable { it.keyValues }
  }
}
