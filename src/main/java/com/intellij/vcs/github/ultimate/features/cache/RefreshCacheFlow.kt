/*
 * Pairs each version reported by the provider with the given action reference.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.vcs.github.ultimate.features.cache.providers.FilesProvider
import kotlinx.coroutines.flow.Flow

/**
 * fetchFileVersions is called as soon as this function runs, and only collecting its flow is
 * deferred.
 */
internal fun refreshCacheFlow(
    provider: FilesProvider,
    actionRef: String,
): Flow<Pair<String, String>> = ActionRefTagFlow(
    upstream = provider.fetchFileVersions(actionRef),
    actionRef = actionRef,
)
