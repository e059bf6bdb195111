/*
 * Passes downstream only the repositories that the provider's isActionRepository check accepts,
 * running that check once per value with the stored executor.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.data.GithubRepo

internal class ActionRepoFilterCollector<in T>(private val collector: FlowCollector<T>,
                                               private val impl: GitHubRemoteFilesProviderImpl,
                                               private val executor: GithubApiRequestExecutor) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Rejected values are dropped silently, and accepted ones are forwarded unchanged; the
        // cast expects every value to be a GithubRepo.
        if (impl.isActionRepository(executor, value as GithubRepo)) {
            collector.emit(value)
        }
    }
}
