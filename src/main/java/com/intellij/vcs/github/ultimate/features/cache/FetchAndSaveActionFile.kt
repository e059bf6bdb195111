/*
 * Downloads one version of an action's file through the remote provider and writes it to a local
 * cache path, creating missing parent directories.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.diagnostic.fileLogger
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlin.io.path.createParentDirectories

internal suspend fun GitHubActionsCatalog.saveActionFile(
  actionRef: String,
  version: String,
  filePath: Path
) {
  fileLogger().debug("Fetching file for $actionRef@$version")
  // A null resolver result or null file content skips all writing, though the closing debug line
  // still runs.
  val file = remoteFilesProvider.resolveActionFile(actionRef, version)?.await()
  fileLogger().debug("Saving file $file to $filePath")
  file?.inputStream?.use { stream ->
    filePath.createParentDirectories()
    // createFile throws FileAlreadyExistsException if the path already exists, so the target must
    // not be present yet.
    Files.createFile(filePath)
    Files.newOutputStream(filePath, StandardOpenOption.WRITE).use {
      stream.copyTo(it)
    }
  }
  fileLogger().debug("Finished saving $file to local filesystem cache $filePath")
}
