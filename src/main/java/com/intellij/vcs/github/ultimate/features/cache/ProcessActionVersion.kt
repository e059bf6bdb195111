/*
 * Unpacks an (action reference, version) pair, logs it at debug level and adds the version to the
 * catalog state.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.diagnostic.Logger

internal fun GitHubActionsCatalog.processActionVersion(pair: Pair<String, String>) {
    val (actionRef, version) = pair
    Logger.getInstance(GitHubActionsCatalog::class.java).debug("Processing action: $actionRef version $version")
    state.addVersion(actionRef, version)
}
