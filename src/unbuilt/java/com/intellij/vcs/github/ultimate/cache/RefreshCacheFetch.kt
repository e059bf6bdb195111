package com.intellij.vcs.github.ultimate.cache

import com.intellij.vcs.github.ultimate.cache.providers.ActionsProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

// Pairs each known version of the action with the action reference
internal suspend fun ActionsProvider.refreshCacheFetch(actionRef: String): Flow<Pair<String, String>> =
    fetchActionVersions(actionRef)
        .mapNotNull { version ->
            version?.let { actionRef to it }
        }
