/*
 * Stores one fetched action version in the catalog state after logging it at debug level.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.diagnostic.fileLogger

internal fun GitHubActionsCatalog.refreshCacheProcess(pair: Pair<String, String>) {
    // The order matches refreshCacheFetch: reference first, then version.
    val (actionRef, version) = pair
    fileLogger().debug("Processing action: $actionRef version $version")
    state.addVersion(actionRef, version)
}
