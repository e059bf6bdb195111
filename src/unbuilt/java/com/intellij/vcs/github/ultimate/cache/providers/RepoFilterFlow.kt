/*
 * Filters a repository flow down to action repositories by wrapping each downstream collector in a
 * RepoFilterCollector.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.GithubRepo

class RepoFilterFlow(
    private val upstream: Flow<GithubRepo>,
    private val provider: RemoteActionsProvider,
    private val executor: GithubApiRequestExecutor
) : Flow<GithubRepo> {
    /**
     * Filtering happens only when collected; each collect call repeats the checks for every
     * repository.
     */
    override suspend fun collect(collector: FlowCollector<GithubRepo>) =
        upstream.collect(RepoFilterCollector(collector, provider, executor))

}
