/*
 * Wraps a repository flow lazily: nothing runs until collect is called, and each collection runs
 * the source again through ActionRepoFilterCollector, so only repositories passing the action
 * check reach the caller.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.GithubRepo

internal class ActionRepoFilterFlow(private val source: Flow<GithubRepo>,
                                    private val impl: GitHubRemoteFilesProviderImpl,
                                    private val executor: GithubApiRequestExecutor) : Flow<GithubRepo> {
    override suspend fun collect(collector: FlowCollector<GithubRepo>) {
        source.collect(ActionRepoFilterCollector(collector, impl, executor))
    }
}
