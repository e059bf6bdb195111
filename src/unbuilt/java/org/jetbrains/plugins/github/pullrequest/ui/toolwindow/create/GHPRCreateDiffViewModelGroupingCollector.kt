/*
 * Lets a collector of groupings take a flow of sets: each incoming set is forwarded one-to-one, in
 * arrival order, to the wrapped collector.
 */
package org.jetbrains.plugins.github.pullrequest.ui.toolwindow.create

import com.intellij.collaboration.ui.codereview.diff.model.RefComparisonChangesSorter
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted Set<R> to a RefComparisonChangesSorter.Grouping for the model's project
internal class GHPRCreateDiffViewModelGroupingCollector<R : Any>(
    private val collector: FlowCollector<RefComparisonChangesSorter.Grouping>,
    private val model: GHPRCreateDiffViewModel
) : FlowCollector<Set<R>> {
    override suspend fun emit(value: Set<R>) {
        // model.project is read afresh on every emit, not captured once at construction.
        val grouping = RefComparisonChangesSorter.Grouping(
            model.project,
            value,
        )
        // Suspends until the downstream collector has handled this grouping, so the upstream flow
        // waits for it.
        collector.emit(grouping)
    }

}
