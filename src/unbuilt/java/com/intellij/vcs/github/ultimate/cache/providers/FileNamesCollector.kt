/*
 * Turns a flow of virtual files into a flow of reference strings: each file is logged, converted
 * by LocalFilesProvider, and passed downstream unless the conversion gives null.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.flow.FlowCollector

internal class FileNamesCollector(private val downstream: FlowCollector<String>, private val provider: LocalFilesProvider) :
  FlowCollector<VirtualFile> {

  override suspend fun emit(value: VirtualFile) {
    fileLogger().debug("Processing local file: ${value.path}")
    provider.constructFileReference(value)?.let { downstream.emit(it) }
  }
}
