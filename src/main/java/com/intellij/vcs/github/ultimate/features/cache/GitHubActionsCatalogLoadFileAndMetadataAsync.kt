/*
 * Resolves an action reference to its metadata. It fetches the action file URL, finds the file
 * through the VFS after a refresh, records the file and version in the catalog state, and then
 * computes the metadata inside a read action.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata

suspend fun GitHubActionsCatalog.loadFileAndMetadata(actionReference: String): GitHubActionMetadata? {
    Logger.getInstance(GitHubActionsCatalog::class.java).debug("Resolving action metadata for $actionReference")

    // Null is returned before any state is changed when the URL, file or validity check fails.
    val fileUrl = fetchActionFileAndGetUrl(actionReference) ?: return null

    val vfs = VirtualFileManager.getInstance()
    val file = vfs.refreshAndFindFileByUrl(fileUrl) ?: return null

    if (!file.isValid) return null

    // Update cache registrations
    state.registerActionFile(actionReference, file.url)
    val (actionRef, version) = splitActionReference(actionReference)
    state.addVersion(actionRef, version)

    return readAction { calculateAndCacheMetadata(file) }
}
