/*
 * Maps each pull request to the list of its requested reviewers and passes that list on to the
 * wrapped collector.
 */
package org.jetbrains.plugins.github.pullrequest.ui.details.model.impl

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.GHPullRequest
import org.jetbrains.plugins.github.api.data.pullrequest.GHPullRequestRequestedReviewer

class GHPRReviewFlowViewModelImplReviewersCollector<T>(private val collector: FlowCollector<List<GHPullRequestRequestedReviewer>>): FlowCollector<GHPullRequest>
{
	override suspend fun emit(value: GHPullRequest) {
		// Requests with a null reviewer are skipped, so the list can be shorter than the requests
		// or empty.
		collector.emit(value.reviewRequests.mapNotNull { it.requestedReviewer })
	}
}
