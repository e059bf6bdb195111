/*
 * Emits each review thread's comments paired with their positions, as IndexedValue entries from
 * withIndex.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline.item

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.GHPullRequestReviewThread

class UpdateableGHPRTimelineThreadMapCollector<T>(
  private val downstream: FlowCollector<T>
) : FlowCollector<GHPullRequestReviewThread> {
  override suspend fun emit(value: GHPullRequestReviewThread) {
    // For example, the thread's first comment arrives with index 0.
    return downstream.emit(value.comments.withIndex() as T)
  }
}
