/*
 * Streams the provider's non-null action names, expands each into its versions and records every
 * pair in the catalog; nothing runs until collect() consumes the flow.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.vcs.github.ultimate.cache.providers.ActionsProvider
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onEach

internal suspend fun GitHubActionsCatalog.refreshCacheCollect(provider: ActionsProvider) =
    provider.fetchActionNames()
        .filterNotNull()
        .flatMapMerge {
            // The version flows are merged concurrently, so pairs from different actions may
            // interleave.
            provider.refreshCacheFetch(it)
        }
        .onEach {
            refreshCacheProcess(it)
        }.collect()
