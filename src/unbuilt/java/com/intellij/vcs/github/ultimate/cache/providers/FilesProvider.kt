/*
 * Declares suspending sources of file names and version strings, each returned as a nullable flow
 * of strings.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import kotlinx.coroutines.flow.Flow

interface FilesProvider {
  suspend fun fetchFileNames(): Flow<String>?

  suspend fun fetchFileVersions(actionFullName: String, serverUrl: String? = null): Flow<String>?
}
