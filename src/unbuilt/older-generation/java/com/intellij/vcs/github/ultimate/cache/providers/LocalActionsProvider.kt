/*
 * Lists and resolves GitHub Actions defined as local action files inside the project's content
 * roots. Names come from a filename-index scan that is streamed as a flow of files, and each file
 * becomes a "./"-prefixed path of its directory relative to its content root. Versions are not
 * looked up: every local action gets one fixed placeholder version. Resolution goes the other way,
 * from a reference back to the first matching file found under any content root.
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
import com.intellij.psi.search.DelegatingGlobalSearchScope
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.vcs.github.ultimate.action.GitHubActionContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull

/**
 * Sole value emitted by fetchActionVersions, whatever action name or server is passed.
 */
private const val DEFAULT_ACTION_VERSION = "DefaultActionVersion"

@Service(Service.Level.PROJECT)
class LocalActionsProvider(val project: Project,
                           private val coroutineScope: CoroutineScope) : ActionsProvider {

  private val projectFileIndex = ProjectFileIndex.getInstance(project)

  /**
   * Files with no content root yield null from constructActionReference, and mapNotNull drops them
   * from the names.
   */
  override suspend fun fetchActionNames(): Flow<String> {
    return readActionsFromIndex().mapNotNull { vFile ->
      fileLogger().debug("Processing local action: ${vFile.path}")
      constructActionReference(vFile)
    }
  }

  override suspend fun fetchActionVersions(actionFullName: String, serverUrl: String?): Flow<String> {
    return flowOf(DEFAULT_ACTION_VERSION)
  }

  /*
   * This method accepts a virtual file and returns a reference of the local action as provided by the user in the uses: <ref> field.
   * For example, for the Action present at [project-root/.github/actions/flip-case/action.yml], we return -->
   * ./.github/actions/flip-case
   */
  suspend fun constructActionReference(vFile: VirtualFile): String? =
    readAction { projectFileIndex.getContentRootForFile(vFile) }
      ?.let { "./" + VfsUtil.getRelativePath(vFile.parent, it) }

  @ExperimentalCoroutinesApi
  private fun readActionsFromIndex(): Flow<VirtualFile> =
    callbackFlow {
      // Recursive scope over every content root, so action files at any depth are found.
      val projectSrcScope = GlobalSearchScopes.directoriesScope(project, true, *ProjectRootManager.getInstance(project).contentRoots)
      // Restricts the content-root scope to files that are not excluded from the project
      val searchScope = object : DelegatingGlobalSearchScope(projectSrcScope) {
        override fun contains(file: VirtualFile): Boolean =
          super.contains(file) && !projectFileIndex.isExcluded(file)
      }
      // Runs the index query once indexing is finished, since FilenameIndex cannot be read during
      // indexing.
      smartReadAction(project) {
        FilenameIndex.processFilesByNames(GitHubActionContext.ContextUtils.getFileNames(),
                                          SystemInfo.isFileSystemCaseSensitive,
                                          searchScope,
                                          null
        ) { file ->
          trySend(file)
          // Returning true keeps the scan going, so every matching file is sent, not just the
          // first.
          true
        }
      }
      // The flow ends after the index scan.
      channel.close()
      // callbackFlow needs awaitClose before the block ends; the channel is already closed here,
      // so it returns at once.
      awaitClose()
    }

  /**
   * Builds one candidate URL per content root and file name, roots outer; for example, root R and
   * reference "./.github/actions/flip-case" give "R/./.github/actions/flip-case/" plus each file
   * name.
   */
  fun resolveActionFile(actionReference: String): Deferred<VirtualFile?> = coroutineScope.async {
    val allUrls: ArrayList<String> = arrayListOf()
    ProjectRootManager.getInstance(project).contentRootUrls.forEach { root ->
      GitHubActionContext.ContextUtils.getFileNames().forEach { fileName ->
        allUrls.add("$root/$actionReference/$fileName")
      }
    }
    fileLogger().debug("Resolving local action: $actionReference")
    val vFileManager = VirtualFileManager.getInstance()
    // Returns the first candidate that exists, in root-then-name order, or null if none does.
    allUrls.firstNotNullOfOrNull { vFileManager.findFileByUrl(it) }
  }

}
