/*
 * Unwraps each computed review-thread result and emits only the thread itself, so downstream sees
 * plain threads.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline.item

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.getOrNull
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.GHPullRequestReviewThread

class UpdateableGHPRTimelineThreadMapNotNullCollector<T>(
  private val downstream: FlowCollector<T>
) : FlowCollector<ComputedResult<GHPullRequestReviewThread?>> {
  /**
   * A successful result holding a null thread also yields no emission.
   */
  override suspend fun emit(value: ComputedResult<GHPullRequestReviewThread?>) {
    // results without a value are skipped
    value.getOrNull()?.let {
      // This suspends until downstream handles the thread, so slow collectors hold back upstream.
      downstream.emit(it as T)
    }
  }
}
