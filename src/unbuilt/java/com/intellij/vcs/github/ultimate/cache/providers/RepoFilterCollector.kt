/*
 * Forwards only repositories the provider judges to be action repositories, using the given
 * executor for each check.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.GithubRepo

class RepoFilterCollector<T>(
    private val downstream: FlowCollector<GithubRepo>,
    private val provider: RemoteActionsProvider,
    private val executor: GithubApiRequestExecutor
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val repo = value as GithubRepo
        // Checks run one repository at a time, in upstream order.
        if (provider.isActionRepository(executor, repo)) {
            downstream.emit(repo)
        }
    }

}
