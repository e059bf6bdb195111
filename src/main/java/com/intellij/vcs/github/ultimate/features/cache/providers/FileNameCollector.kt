/*
 * Maps each repository to its fullName and forwards that string downstream; repositories whose
 * fullName is null are skipped instead of emitted.
 */
package com.intellij.vcs.github.ultimate.features.cache.providers

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.GithubRepo

internal class FileNameCollector<in T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as GithubRepo).fullName?.let {
            collector.emit(it)
        }
    }
}
