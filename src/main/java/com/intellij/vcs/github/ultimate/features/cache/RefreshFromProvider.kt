/*
 * Refreshes the catalog from a FilesProvider: file names are streamed, nulls are dropped,
 * FetchActionVersions turns each name into a flow, and those flows run concurrently up to
 * flatMapMerge's default limit. Every merged item is then passed to RecordActionVersion for the
 * catalog as it arrives.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.vcs.github.ultimate.features.cache.providers.FilesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onEach

/**
 * Fetches every file name offered by [provider], loads the files concurrently
 * and hands each result to the [catalog].
 */
internal class RefreshFromProvider(
    private val provider: FilesProvider,
    private val catalog: GitHubActionsCatalog
) : suspend (CoroutineScope) -> Unit {

    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // The terminal collect() drives the whole chain, so invoke suspends until every merged
        // inner flow has completed.
        provider
            .fetchFileNames()
            .filterNotNull()
            .flatMapMerge(transform = FetchActionVersions(provider))
            .onEach(RecordActionVersion(catalog))
            .collect()
    }
}
