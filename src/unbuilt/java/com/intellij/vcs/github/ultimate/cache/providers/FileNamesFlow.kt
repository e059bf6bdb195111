/*
 * Lazily maps a VirtualFile flow to reference strings, collecting the source anew through a
 * FileNamesCollector on every collect call.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FileNamesFlow(private val source: Flow<VirtualFile>, private val provider: LocalFilesProvider) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    source.collect(FileNamesCollector(collector, provider))
  }
}
