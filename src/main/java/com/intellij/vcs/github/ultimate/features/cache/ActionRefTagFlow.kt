/*
 * Turns a flow of tag strings into a flow of (action reference, tag) pairs.
 */
package com.intellij.vcs.github.ultimate.features.cache

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActionRefTagFlow(
    private val upstream: Flow<String>,
    private val actionRef: String,
) : Flow<Pair<String, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, String>>) {
        // Each collect starts a new upstream collection through a fresh pairing collector.
        upstream.collect(ActionRefTagCollector(collector, actionRef))
    }
}
