/*
 * Declares a source that streams file names, and versions per actionFullName, as string Flows.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import kotlinx.coroutines.flow.Flow

interface FilesProvider {

    fun fetchFileNames(): Flow<String>
    fun fetchFileVersions(actionFullName: String): Flow<String>
}
