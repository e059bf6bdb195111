package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.vcs.github.ultimate.features.cache.providers.FilesProvider
import kotlinx.coroutines.flow.Flow

/**
 * The versions of one action name from [provider], each paired with the name.
 */
internal class FetchActionVersions(
  private val provider: FilesProvider,
) : suspend (String) -> Flow<Pair<String, String>> {
  override suspend fun invoke(actionRef: String): Flow<Pair<String, String>> = refreshCacheFlow(provider, actionRef)
}
