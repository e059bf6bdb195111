/*
 * Turns each pull request it receives into its title and passes that string on to the wrapped
 * collector.
 */
package org.jetbrains.plugins.github.pullrequest.ui.details.model.impl

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.GHPullRequest

class GHPRDetailsViewModelImplTitleCollector<T>(private val collector: FlowCollector<String>): FlowCollector<GHPullRequest>
{
	override suspend fun emit(value: GHPullRequest) {
		collector.emit(value.title)
	}
}
