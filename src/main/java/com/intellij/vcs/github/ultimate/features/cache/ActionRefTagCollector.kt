/*
 * Wraps a downstream collector so that each emitted tag string is forwarded paired with the fixed
 * action reference.
 */
package com.intellij.vcs.github.ultimate.features.cache

import kotlinx.coroutines.flow.FlowCollector

internal class ActionRefTagCollector(
    private val collector: FlowCollector<Pair<String, String>>,
    private val actionRef: String,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(actionRef to value)
    }
}
