/*
 * Turns each upstream repository into its full name for a string collector.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.GithubRepo

class ActionNameCollector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null full names are skipped, not forwarded.
        val fullName = (value as GithubRepo).fullName ?: return
        downstream.emit(fullName)
    }
}
