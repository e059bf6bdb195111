/*
 * Lists action files in the project's content roots and resolves action references back to files.
 * Names come from a filename-index scan in a callback flow, filtered by ProjectSourceSearchScope
 * and mapped to "./dir" references through FileNamesFlow. resolveLocalFile expands a reference
 * into candidate URLs and looks them up concurrently in the service scope.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.vcs.github.ultimate.cache.isFileReference
import com.intellij.vcs.github.ultimate.context.handler.GitHubActionContext.ContextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf

@Service(Service.Level.PROJECT)
class LocalFilesProvider(val project: Project, private val coroutineScope: CoroutineScope) : FilesProvider {

  /**
   * Also read by ProjectSourceSearchScope to drop test-source files during the index scan.
   */
  internal val projectFileIndex = ProjectFileIndex.getInstance(project)

  /**
   * The index scan runs only when the returned flow is collected, not when this returns.
   */
  override suspend fun fetchFileNames(): Flow<String> {
    return FileNamesFlow(readFileNamesFromIndex(), this)
  }

  /**
   * Both arguments are ignored; the flow emits one fixed version string.
   */
  override suspend fun fetchFileVersions(actionFullName: String, serverUrl: String?): Flow<String> {
    return flowOf("DefaultActionVersion")
  }

  /**
   * Yields the parent directory relative to the content root, e.g.
   * root/.github/actions/build/action.yml gives "./.github/actions/build"; files outside every
   * content root give null.
   */
  internal suspend fun constructFileReference(vFile: VirtualFile): String? {
    val contentRoot = readAction { projectFileIndex.getContentRootForFile(vFile) } ?: return null
    val vFilePath = VfsUtil.getRelativePath(vFile.parent, contentRoot)
    return "./$vFilePath"
  }

  suspend fun constructFileReference(vFileUrl: String): String? = readAction {
    val contentRootUrls = ProjectRootManager.getInstance(project).contentRootUrls
    // If no root URL is a prefix, fileContentRoot is null and the replace looks for the text
    // "null" plus the separator. VFS URLs always use '/', whatever the platform separator.
    val fileContentRoot = contentRootUrls.firstOrNull { vFileUrl.startsWith(it) }
    val relativeFilePath = vFileUrl.replace("$fileContentRoot/", "./")
    relativeFilePath.substringBeforeLast('/') + "@DefaultActionVersion"
  }

  @OptIn(ExperimentalCoroutinesApi::class)
  private fun readFileNamesFromIndex(): Flow<VirtualFile> = callbackFlow {
    // Recursive scope over every content root; ProjectSourceSearchScope then removes test sources.
    val projectSrcScope = GlobalSearchScopes.directoriesScope(project, true,
                                                              *ProjectRootManager.getInstance(project).contentRoots)
    val searchScope = ProjectSourceSearchScope(projectSrcScope, this@LocalFilesProvider)

    // Waits for smart mode, since the filename index cannot be queried while indexing runs.
    smartReadAction(project) {
      FilenameIndex.processFilesByNames(ContextUtils.getFileNames(),
                                        SystemInfo.isFileSystemCaseSensitive,
                                        searchScope,
                                        null) { file ->
        fileLogger().debug("Reading local action file: ${file.url} using index")
        // Returning false when the channel rejects the file (closed; the buffer is unlimited, so
        // never full) stops the index walk early.
        trySend(file).isSuccess
      }
    }
    // The flow ends after the scan.
    channel.close()
    // callbackFlow requires awaitClose before its block ends; the channel is already closed, so
    // this returns at once.
    awaitClose { }
  }.buffer(Channel.UNLIMITED)

  /**
   * Yields a file only when exactly one candidate URL exists across all content roots; none or
   * several give null.
   */
  fun resolveLocalFile(actionReference: String): Deferred<VirtualFile?> =
    coroutineScope.async {
      ProjectRootManager.getInstance(project).contentRootUrls.flatMap { root ->
        val allUrls = mutableListOf<String>()
        collectPossibleUrls(allUrls, root, actionReference)
        allUrls
      }.map { url ->
        async {
          readAction { VirtualFileManager.getInstance().findFileByUrl(url) }
        }
      }.awaitAll().filterNotNull().singleOrNull()
    }

  /**
   * Appends instead of returning: a file reference adds one URL for this root, anything else one
   * URL per known action file name under that directory.
   */
  internal fun collectPossibleUrls(allUrls: MutableList<String>, root: String, actionRef: String) {
    if (actionRef.isFileReference) {
      allUrls.add("$root/$actionRef")
    }
    else {
      ContextUtils.getFileNames().forEach { fileName ->
        allUrls.add("$root/$actionRef/$fileName")
      }
    }
  }
}
