/*
 * Keeps a project-level, persisted cache of GitHub Actions metadata, keyed by action reference
 * strings, with cached action files stored under the IDE system directory. Lookups answer from the
 * in-memory state, and on a miss they schedule work on the injected coroutine scope, passing this
 * catalog to the loading helpers. Local actions resolve to files in the project through
 * LocalActionsProvider. Remote actions are downloaded once into the cache directory and reused
 * afterwards. A reload removes the file and the metadata entry first and only then resolves the
 * reference again.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.NioFiles
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.PathUtil
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.vcs.github.ultimate.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.cache.metadata.GitHubActionMetadataFactory
import com.intellij.vcs.github.ultimate.cache.providers.ActionsProvider
import com.intellij.vcs.github.ultimate.cache.providers.LocalActionsProvider
import com.intellij.vcs.github.ultimate.cache.providers.RemoteActionsProvider
import com.intellij.vcs.github.ultimate.cache.state.CacheInternalState

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths

import kotlin.io.path.invariantSeparatorsPathString

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Service(Service.Level.PROJECT)
@State(name = "GitHubActionsCache", storages = [(Storage(value = "\$CACHE_FILE\$", roamingType = RoamingType.DEFAULT, exportable = true))])
class GitHubActionsCatalog internal constructor(
  val project: Project,
  private val coroutineScope: CoroutineScope,
) : PersistentStateComponent<CacheInternalState> {
  // Read and changed both by callers and by coroutines on Dispatchers.IO; loadState copies into
  // this same object instead of replacing it.
  @Volatile
  private var state: CacheInternalState = CacheInternalState()

  // Resolves to <system path>/github-actions/cache; clearCache deletes this whole tree.
  private val filesCacheDir = Paths.get(PathManager.getSystemPath()).resolve("github-actions").resolve("cache")

  internal val metadataFactory = GitHubActionMetadataFactory(project)

  override fun loadState(state: CacheInternalState) {
    try {
      XmlSerializerUtil.copyBean(state, this.state)
    }
    catch (ignore: Exception) {
      // A failed copy is only logged, so the state keeps its defaults or whatever fields were
      // already copied.
      fileLogger().warn("Cannot load state", ignore)
    }
  }

  override fun getState(): CacheInternalState = state


  fun getAllActions() = state.getAllActions()

  fun getVersions(actionName: String) = state.getVersions(actionName)

  /**
   * Clears state to the default value and deletes the cached action files.
   */
  fun clearCache() {
    fileLogger().debug("Clearing GitHub Actions cache")
    state.reset()
    NioFiles.deleteRecursively(filesCacheDir)
  }

  /**
   * Gets action metadata if it can be found in the cache, otherwise starts loading it in background and returns null.
   */
  fun resolveActionMetadata(referenceString: String?): GitHubActionMetadata? {
    // Null or empty input returns at once and schedules no load.
    if (referenceString.isNullOrEmpty()) {
      return null
    }
    // Trim, unquote, trim again, so ` "actions/checkout@v4" ` and actions/checkout@v4 map to the
    // same cache key.
    val actionReference = StringUtil.unquoteString(referenceString.trim()).trim()
    val actionMetadata = state.getMetadata(actionReference)
    if (actionMetadata != null) {
      return actionMetadata
    }
    // The Deferred is not awaited, so the caller gets null on this miss.
    resolveActionMetadataAsync(actionReference)
    return null
  }

  /**
   * Removes the metadata of the given action reference
   */
  fun deleteActionMetadata(actionReference: String?) {
    fileLogger().debug("Deleting GitHub Actions metadata: $actionReference")
    state.deleteEntry(actionReference)
  }

  /**
   * Starts loading action metadata in background.
   *
   *  @return deferred action metadata; resolves to null for an empty reference or a completion placeholder
   */
  fun resolveActionMetadataAsync(referenceString: String?): Deferred<GitHubActionMetadata?> {
    // Text containing the completion placeholder is never loaded, which avoids downloads for
    // half-typed references.
    if (referenceString.isNullOrEmpty() || referenceString.contains("IntellijIdeaRulezzz")) {
      return deferredNull()
    }
    val actionReference = StringUtil.unquoteString(referenceString.trim()).trim()
    val (actionRef, version) = actionReference.splitActionReference()
    // The key passed on is the normalized full reference, while actionRef and version are its
    // split parts.
    return coroutineScope.async(Dispatchers.IO) {
      loadActionMetadata(actionRef, version, this@GitHubActionsCatalog, actionReference)
    }
  }

  /**
   * Loads actions from the local and remote providers and registers document listeners for the cached references
   */
  fun refreshCache() {

    // Each provider gets its own coroutine, so local and remote refreshes run at the same time and
    // can finish in any order.
    val providers: List<ActionsProvider> = listOf(
      project.service<LocalActionsProvider>(),
      project.service<RemoteActionsProvider>()
    )
    for (provider in providers) {
      coroutineScope.launch(Dispatchers.IO) {
        refreshProviderActions(provider, this@GitHubActionsCatalog)
      }
    }

    coroutineScope.launch {
      // Walks the keys present when this coroutine runs; entries added later by the provider
      // refreshes are not included.
      for (actionReference in state.referenceAndContent.keys) {
        state.addDocumentListener(actionReference, project)
      }
    }
  }


  fun reloadActionFileAsync(actionReference: String?): Deferred<GitHubActionMetadata?>? {
    // Only a null reference returns null; every other input yields a Deferred.
    if (actionReference == null) return null
    // The file and the metadata entry are removed before the new resolve, so that load does not
    // start from the old data.
    deleteFileFromCache(actionReference)
    deleteActionMetadata(actionReference)
    return resolveActionMetadataAsync(actionReference)
  }

  fun reloadLocalActionEntry(actionFile: VirtualFile) {
    val localActionsProvider = project.service<LocalActionsProvider>()
    // Runs in the background; the call returns before the entry is reloaded.
    coroutineScope.launch(Dispatchers.IO) {
      reloadLocalEntry(actionFile, localActionsProvider, this@GitHubActionsCatalog)
    }
  }

  fun deleteLocalActionEntry(actionFile: VirtualFile) {
    val localActionsProvider = project.service<LocalActionsProvider>()
    coroutineScope.launch(Dispatchers.IO) {
      deleteLocalEntry(actionFile, localActionsProvider, this@GitHubActionsCatalog)
    }
  }

  private fun deleteFileFromCache(actionReference: String) {
    val (actionRef, version) = actionReference.splitActionReference()
    // Returns early unless isRemoteAction holds, so this method never deletes any other file.
    if (!isRemoteAction(actionRef, version)) {
      return
    }
    val fileUrl = state.referenceAndContent[actionReference]
    val virtualFile =
      if (fileUrl != null) VirtualFileManager.getInstance().findFileByUrl(fileUrl) else null
    try {
      fileLogger().debug("Deleting file $virtualFile for action $actionReference from filesystem cache")
      virtualFile?.toNioPath()?.let {
        FileUtil.delete(it)
      }
    }
    catch (ex: IOException) {
      fileLogger().warn("Cannot delete action file $virtualFile for action $actionReference", ex)
    }
  }


  internal suspend fun loadFileToCache(actionReference: String): String? {
    val (actionRef, version) = actionReference.splitActionReference()
    // Local actions are not copied into the cache; the result is the project file's URL, or null
    // when the provider finds no file.
    if (isLocalAction(actionRef, version)) {
      val localActionsProvider = project.service<LocalActionsProvider>()
      val actionFile = localActionsProvider.resolveActionFile(actionReference).await()
      return actionFile?.url
    }
    try {
      // "actions/checkout@v4" becomes "actions/checkout/v4/action.yml", using the platform
      // separator.
      val supposedFileName = PathUtil.makeFileName(actionReference.replace("@", File.separator) + File.separator + "action", "yml")
      val cacheRoot = filesCacheDir.normalize()
      val filePath = cacheRoot.resolve(supposedFileName).normalize()
      // Compares normalized paths, so a reference such as "../../x@v1" that climbs out of the
      // cache root gets null and is never downloaded.
      if (!filePath.startsWith(cacheRoot)) {
        fileLogger().warn("Action reference $actionReference resolves outside of $filesCacheDir")
        return null
      }
      // An existing file is reused as is; only deleteFileFromCache (through reloadActionFileAsync)
      // or clearCache brings a fresh download.
      if (!Files.exists(filePath)) {
        withContext(Dispatchers.IO) {
          downloadActionFile(actionReference, this@GitHubActionsCatalog, actionRef, version, filePath)
        }
      }
      // Forward-slash separators give the same URL form on every OS.
      return VfsUtil.pathToUrl(filePath.invariantSeparatorsPathString)
    }
    catch (ex: IOException) {
      fileLogger().warn("Error saving file for action $actionReference to $filesCacheDir", ex)
      return null
    }
  }
}
