/*
 * Wraps a repository flow as a flow of full names, mapped lazily during collection.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.GithubRepo

class ActionNameFlow(private val upstream: Flow<GithubRepo>) : Flow<String> {
    /**
     * Each collect call starts a new upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(ActionNameCollector(collector))
}
