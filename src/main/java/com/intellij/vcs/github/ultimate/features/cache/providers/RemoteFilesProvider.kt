/*
 * Extends FilesProvider with asynchronous lookup of an action file by path and version; the
 * timeout defaults to 1000.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.Deferred

private const val DOWNLOAD_TIMEOUT = 1000L

interface RemoteFilesProvider : FilesProvider {
  fun resolveActionFile(actionPath: String, actionVersion: String, timeout: Long = DOWNLOAD_TIMEOUT): Deferred<VirtualFile?>?
}
