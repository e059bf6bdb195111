/*
 * Contract for suspending lookups that stream action names, and the versions of a named action, as
 * string flows.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import kotlinx.coroutines.flow.Flow

interface ActionsProvider {
    suspend fun fetchActionNames(): Flow<String>
    suspend fun fetchActionVersions(actionFullName: String, serverUrl: String? = null): Flow<String>
}
