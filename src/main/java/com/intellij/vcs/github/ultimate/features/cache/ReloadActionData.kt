package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata
import kotlinx.coroutines.CoroutineScope

/**
 * Drops the cached metadata (and optionally the cached file) of an action and loads it again.
 */
internal class ReloadActionData(
    private val deleteCachedFile: Boolean,
    private val catalog: GitHubActionsCatalog,
    private val actionReference: String
) : suspend (CoroutineScope) -> GitHubActionMetadata? {

    /**
     * The order matters: both deletions finish before the load starts, so the load cannot reuse
     * the stale entries. The result is awaited here, so a failed load surfaces to the caller.
     */
    override suspend fun invoke(scope: CoroutineScope): GitHubActionMetadata? {
        // The file is deleted first because deleteFileFromCache finds it through the entry's URL,
        // and deleteActionMetadata removes that entry next.
        if (deleteCachedFile) catalog.deleteFileFromCache(actionReference)
        catalog.deleteActionMetadata(actionReference)
        // The load runs in the catalog's scope; awaiting it here makes this call return that
        // load's result.
        return catalog
            .loadFileAndMetadataAsync(actionReference)
            .await()
    }
}
