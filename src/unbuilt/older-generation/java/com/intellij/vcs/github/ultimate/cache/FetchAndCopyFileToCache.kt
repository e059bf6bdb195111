/*
 * Downloads an action file through the project's remote provider and copies its bytes to the given
 * cache path, creating parent directories first. It returns null when the provider resolves
 * nothing or the awaited result is null, and Unit once the copy finishes.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.vcs.github.ultimate.cache.providers.RemoteActionsProvider
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlin.io.path.createParentDirectories
import kotlin.io.path.outputStream

private val LOG: Logger = fileLogger()

internal suspend fun GitHubActionsCatalog.fetchAndCopyFileToCache(
  actionReference: String,
  actionRef: String,
  version: String,
  filePath: Path,
): Unit? {
  LOG.debug("Fetching file for $actionReference")

  val actionsProvider = project.service<RemoteActionsProvider>()
  val fileResultDeferred = actionsProvider.resolveActionFile(
    actionRef,
    version,
  ) ?: return null

  val file = fileResultDeferred.await() ?: return null
  LOG.debug("Copying file $file to $filePath")

  filePath.createParentDirectories()
  // StandardOpenOption.WRITE alone does not create a missing file, so the file is created before
  // the stream opens.
  filePath.toFile().createNewFile()

  file.inputStream.use { input ->
    filePath.outputStream(StandardOpenOption.WRITE).use { output ->
      input.copyTo(output)
    }
  }

  LOG.debug("Finished copying $file to cache $filePath")
  return Unit
}
