package com.intellij.vcs.github.ultimate.features.cache.providers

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
import com.intellij.psi.search.DelegatingGlobalSearchScope
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.vcs.github.ultimate.features.cache.DEFAULT_ACTION_VERSION
import com.intellij.vcs.github.ultimate.features.cache.isFileReference
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull

/**
 *  Fetch local action files from source roots
 */
@Service(Service.Level.PROJECT)
class LocalFilesProvider(val project: Project, private val coroutineScope: CoroutineScope) : FilesProvider {
  val projectFileIndex = ProjectFileIndex.getInstance(project)

  /**
   * Lazily fetch existing action files from source roots via read action
   */
  override fun fetchFileNames(): Flow<String> {
    return readFileNamesFromIndex().mapNotNull { vFile ->
      fileLogger().debug("Processing local file: ${vFile.path}")
      constructFileReference(vFile)
    }
  }

  /**
   * Local actions have no published versions, so a single fixed version is always offered.
   */
  override fun fetchFileVersions(actionFullName: String) = flowOf(DEFAULT_ACTION_VERSION)

  /**
   * Creates a local action reference string
   *
   * For example, given a file <path to workspace folder>/subfolder/myFolder/action.yml and central root "<path to workspace folder>",
   * the result will be "./subfolder/myFolder".
   *
   * For example, given a file <path to workspace folder>/action.yml
   * the result will be "./".
   */
  private suspend fun constructFileReference(vFile: VirtualFile): String? {

    // Files outside every content root yield null and are dropped by mapNotNull.
    val contentRoot = readAction { projectFileIndex.getContentRootForFile(vFile) } ?: return null

    // The reference points at the directory holding the action file, not the file itself.
    val relativePath = VfsUtil.getRelativePath(vFile.parent, contentRoot)
    return "./$relativePath"
  }

  suspend fun constructFileReference(vFileUrl: String): String? {
    return readAction {
      val fileContentRoot = ProjectRootManager.getInstance(project).contentRootUrls.firstOrNull { vFileUrl.startsWith(it) }
      // If no content root matches, fileContentRoot is null and the text "null/" is searched for,
      // so the URL is left unchanged. URLs use '/' on every platform.
      val relativeFilePath = vFileUrl.replace("$fileContentRoot/", "./")
      // Drops the file name and keeps its directory, e.g. "root/sub/action.yml" becomes
      // "./sub@DefaultActionVersion".
      relativeFilePath.substringBeforeLast('/') + "@$DEFAULT_ACTION_VERSION"
    }
  }

  /**
   * Get action files in content roots for project
   */
  @ExperimentalCoroutinesApi
  private fun readFileNamesFromIndex(): Flow<VirtualFile> = callbackFlow {
    val projectSrcScope = GlobalSearchScopes.directoriesScope(project,
                                                              true,
                                                              *ProjectRootManager.getInstance(project).contentRoots)
    // Filter out test resources from the search
    val searchScope = object : DelegatingGlobalSearchScope(projectSrcScope) {
      // Keeps only files under the content roots that are not test sources.
      override fun contains(file: VirtualFile) = super.contains(file) && !projectFileIndex.isInTestSourceContent(file)
    }

    // The index is only usable outside dumb mode, so this waits for indexing to finish before
    // querying.
    smartReadAction(project) {
      FilenameIndex.processFilesByNames(
        GitHubActionContext.ContextUtils.getFileNames(),
        SystemInfo.isFileSystemCaseSensitive,
        searchScope,
        null
      ) { file ->
        fileLogger().debug("Reading local action file: ${file.url} using index")
        // Returning false stops the index walk, so a closed channel ends the search early; the
        // buffer is unlimited, so it is never full.
        trySend(file).isSuccess
      }
    }
    // The flow ends after the walk.
    channel.close()
    awaitClose { }
  }.buffer(Channel.UNLIMITED)

  fun resolveLocalFile(actionReference: String): Deferred<VirtualFile?> =
    coroutineScope.async(block = ResolveLocalFile(actionReference, this))

  internal fun collectPossibleUrls(allUrls: MutableList<String>, root: String, actionRef: String) {
    // A file reference already names the file, so only one URL is built; otherwise one candidate
    // is added per known action file name.
    if (isFileReference(actionRef)) {
      allUrls.add("$root/$actionRef")
    }
    else {
      GitHubActionContext.ContextUtils.getFileNames().forEach { fileName ->
        allUrls.add("$root/$actionRef/$fileName")
      }
    }
  }
}
