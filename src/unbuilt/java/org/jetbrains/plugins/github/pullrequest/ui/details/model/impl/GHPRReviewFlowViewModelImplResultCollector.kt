/*
 * Unwraps computed pull request results and passes only the pull requests that are present on to
 * the wrapped collector, which then sees plain non-null values.
 */
package org.jetbrains.plugins.github.pullrequest.ui.details.model.impl

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.getOrNull
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.GHPullRequest

class GHPRReviewFlowViewModelImplResultCollector<T>(private val collector: FlowCollector<GHPullRequest>): FlowCollector<ComputedResult<GHPullRequest?>>
{
	override suspend fun emit(value: ComputedResult<GHPullRequest?>) {
		// Results without a value are dropped
		val pullRequest = value.getOrNull()
		// A null here covers both a result without a value and a result whose value is itself
		// null.
		if (pullRequest != null) {
			collector.emit(pullRequest)
		}
	}
}
