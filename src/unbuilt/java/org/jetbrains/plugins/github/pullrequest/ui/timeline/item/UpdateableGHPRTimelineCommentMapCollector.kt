/*
 * Converts each issue comment's body to HTML, using the view model's project, and emits that HTML
 * downstream in place of the comment.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline.item

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.GHIssueComment
import org.jetbrains.plugins.github.pullrequest.comment.convertToHtml

class UpdateableGHPRTimelineCommentMapCollector<T>(
  private val downstream: FlowCollector<T>,
  private val model: UpdateableGHPRTimelineCommentViewModel
) : FlowCollector<GHIssueComment> {
  override suspend fun emit(value: GHIssueComment) {
    // Callers must pick T to match convertToHtml's return type; the erased cast is not checked
    // here.
    return downstream.emit(convertToHtml(value.body, model.project) as T)
  }
}
