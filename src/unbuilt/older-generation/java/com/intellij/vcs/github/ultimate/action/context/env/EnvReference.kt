/*
 * Reference from an env.NAME occurrence in a YAML value to the matching key under an env mapping,
 * resolved through EnvResolver.
 */
package com.intellij.vcs.github.ultimate.action.context.env

import com.intellij.openapi.util.TextRange
import com.intellij.vcs.github.ultimate.action.context.ContextElementReferenceBase
import com.intellij.vcs.github.ultimate.action.context.ContextElementResolver
import org.jetbrains.yaml.psi.YAMLValue

class EnvReference(element: YAMLValue, rangeInElement: TextRange) : ContextElementReferenceBase(element, rangeInElement) {

  override val resolver: ContextElementResolver = EnvResolver()
}
