package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FilenameIndex
import com.intellij.vcs.github.ultimate.context.handler.GitHubActionContext

import kotlinx.coroutines.channels.ProducerScope

/**
 * Wraps the index lookup as a callable returning whether every found file was handed on, so a
 * caller can run it as a read action.
 */
private class FileNameIndexLookup(
  val searchScope: NonTestSourceScope,
  val producer: ProducerScope<VirtualFile>,
) : () -> Boolean {
  /**
   * Stops the scan as soon as trySend fails, such as when the channel is closed or full, and then
   * returns false.
   */
  override fun invoke(): Boolean {
    // Each file found under the known action file names is passed on to the producer
    return FilenameIndex.processFilesByNames(
      GitHubActionContext.fileNames, SystemInfo.isFileSystemCaseSensitive, searchScope, null
    ) { file -> producer.trySend(file).isSuccess }
  }
}
