/*
 * Singleton no-op callback passed to awaitClose when nothing needs releasing.
 */
package com.intellij.vcs.github.ultimate.cache.providers

internal object EmptyCloseBlock : () -> Unit {
    override fun invoke() {}
}
