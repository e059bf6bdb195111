/*
 * Reference from a step-id occurrence in a YAML value to the value of the matching id key among
 * the steps, resolved through StepResolver.
 */
package com.intellij.vcs.github.ultimate.action.context.steps

import com.intellij.openapi.util.TextRange
import com.intellij.vcs.github.ultimate.action.context.ContextElementReferenceBase
import com.intellij.vcs.github.ultimate.action.context.ContextElementResolver
import org.jetbrains.yaml.psi.YAMLValue

class StepIdReference(element: YAMLValue, rangeInElement: TextRange) : ContextElementReferenceBase(element, rangeInElement) {

  override val resolver: ContextElementResolver = StepResolver()
}
