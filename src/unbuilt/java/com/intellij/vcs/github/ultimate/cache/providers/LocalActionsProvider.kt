/*
 * Lists and resolves GitHub actions that live inside the project's own content roots. Action files
 * come from LocalActionFilesIndex, searched within the content-root directories, and are streamed
 * as a flow. Each file becomes a "./relative/dir" reference relative to its content root. A
 * URL-based variant appends the fixed version suffix, and resolveActionFile turns a reference back
 * into a file by trying each content root. Version queries yield the same single fixed string.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.DelegatingGlobalSearchScope
import com.intellij.psi.search.GlobalSearchScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull

@Service(Service.Level.PROJECT)
class LocalActionsProvider(val project: Project, private val coroutineScope: CoroutineScope) : ActionsProvider {
  internal val projectFileIndex = ProjectFileIndex.getInstance(project)
  /**
   * Yields one reference per indexed file; a file outside every content root maps to null and is
   * dropped.
   */
  override suspend fun fetchActionNames(): Flow<String> {
    return readActionsFromIndex().mapNotNull { vFile ->
      fileLogger().debug("Processing local action: " + vFile.path)
      constructActionReference(vFile)
    }
  }

  override suspend fun fetchActionVersions(actionFullName: String, serverUrl: String?): Flow<String> {
    // Both arguments are ignored, and the result is the same suffix that the URL variant appends.
    return flowOf("DefaultActionVersion")
  }

  private suspend fun constructActionReference(vFile: VirtualFile): String? {
    val contentRoot = readAction { projectFileIndex.getContentRootForFile(vFile) } ?: return null
    // The reference names the file's parent directory: content root /p and file /p/a/b/action.yml
    // give "./a/b".
    return "./" + VfsUtil.getRelativePath(vFile.parent, contentRoot)
  }

  suspend fun constructActionReference(vFileUrl: String): String {
    return readAction {
      val fileContentRoot = ProjectRootManager.getInstance(project).contentRootUrls.find { vFileUrl.startsWith(it) }
      val relativeFilePath = vFileUrl.replace("$fileContentRoot/", "./")
      relativeFilePath.substringBeforeLast("/") + "@DefaultActionVersion"
    }
  }

  @ExperimentalCoroutinesApi
  private suspend fun readActionsFromIndex(): Flow<VirtualFile> {
    return callbackFlow {
      val projectSrcScope = GlobalSearchScopes.directoriesScope(project, true, *ProjectRootManager.getInstance(project).contentRoots)
      // Restricts the project source scope to files inside the project content
      val searchScope = object : DelegatingGlobalSearchScope(projectSrcScope) {
        override fun contains(file: VirtualFile): Boolean = super.contains(file) && projectFileIndex.isInContent(file)
      }
      smartReadAction(project) {
        LocalActionFilesIndex.processFiles(searchScope) { file ->
          fileLogger().debug("Reading local action file: " + file.url + " using index")
          // The callback returns whether the file could be queued into the channel.
          trySend(file).isSuccess
        }
      }
      // The flow ends after the index scan.
      channel.close()
      // callbackFlow requires awaitClose, and because the channel is already closed here it
      // returns at once.
      awaitClose { }
    }
  }

  fun resolveActionFile(actionReference: String): Deferred<VirtualFile> {
    return coroutineScope.async {
      readAction {
        val relativePath = actionReference.removePrefix("./").substringBefore("@")
        // For "./a/b@v1" this looks up "a/b". If no content root contains it, firstNotNullOf
        // throws NoSuchElementException, which completes the Deferred exceptionally.
        ProjectRootManager.getInstance(project).contentRoots.firstNotNullOf { it.findFileByRelativePath(relativePath) }
      }
    }
  }
}
