/*
 * Replaces each pull request review with the HTML form of its body, using the view model's
 * project, and emits only that HTML downstream.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline.item

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.GHPullRequestReview
import org.jetbrains.plugins.github.pullrequest.comment.convertToHtml

class UpdateableGHPRTimelineReviewMapCollector<T>(
  private val downstream: FlowCollector<T>,
  private val model: UpdateableGHPRTimelineReviewViewModel
) : FlowCollector<GHPullRequestReview> {
  override suspend fun emit(value: GHPullRequestReview) {
    // Other review fields are dropped, so downstream sees only the converted body, cast unchecked
    // to T.
    return downstream.emit(convertToHtml(value.body, model.project) as T)
  }
}
