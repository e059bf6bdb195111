/*
 * Wraps a lambda in a named PatternCondition, so completion patterns can test an element and its
 * processing context with inline code.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.patterns.PatternCondition
import com.intellij.util.ProcessingContext

internal class GithubExpressionCompletionCondition<T>(debugName: String, private val condition: (t: T, context: ProcessingContext?) -> Boolean) : PatternCondition<T>(debugName) {
  override fun accepts(t: T, context: ProcessingContext?): Boolean {
    return condition.invoke(t, context)
  }
}
