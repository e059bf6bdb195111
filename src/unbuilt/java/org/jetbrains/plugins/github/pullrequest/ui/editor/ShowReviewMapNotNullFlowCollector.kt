package org.jetbrains.plugins.github.pullrequest.ui.editor

import com.intellij.collaboration.util.ComputedResult
import kotlinx.coroutines.flow.FlowCollector

// Forwards only values of completed computations; a failed computation rethrows its error
class ShowReviewMapNotNullFlowCollector<T>(
  private val downstream: FlowCollector<CharSequence>
) : FlowCollector<T> {
  /**
   * The cast is unchecked, so a non-ComputedResult value fails only at this line, with a
   * ClassCastException at runtime.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: T) {
    // A null value, or one still computing, is skipped without emitting anything downstream.
    val computed = value as ComputedResult<CharSequence>?
    computed?.result?.getOrThrow()?.let { downstream.emit(it) }
  }
}
