package com.intellij.vcs.github.ultimate.cache

import com.intellij.vcs.github.ultimate.cache.metadata.GitHubActionMetadata

private suspend fun GitHubActionsCatalog.reloadActionDataAsync(
    deleteCachedFile: Boolean,
    actionReference: String
): GitHubActionMetadata? {
    if (deleteCachedFile) {
        deleteFileFromCache(actionReference)
    }
    // Metadata is always dropped, so the load below returns freshly loaded data even when the
    // cached file is kept.
    deleteActionMetadata(actionReference)
    return loadFileAndMetadataAsync(actionReference)
}
