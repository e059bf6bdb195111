/*
 * Exposes a repository flow as a flow of full names, routing the source through a new
 * FileNameCollector each time this flow is collected.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.GithubRepo

internal class MappedFileNameFlow(private val source: Flow<GithubRepo>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(FileNameCollector(collector))
    }
}
