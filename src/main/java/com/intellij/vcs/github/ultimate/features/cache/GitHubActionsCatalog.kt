/*
 * Keeps a persistent, project-level catalog that maps GitHub Actions references to action file
 * URLs and derives action metadata from those files. Remote action files are downloaded into a
 * system cache directory, while local ones are resolved through LocalFilesProvider. On startup, if
 * support is enabled and a .github folder is found during a smart read action, refreshCache fills
 * the catalog from both providers in background coroutines. resolveActionMetadata looks up the
 * stored URL and computes metadata through a PSI cached value; when that fails it schedules a
 * reload. Downloads to the same target path are serialized by a per-path Mutex.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.smartReadAction
import com.intellij.openapi.application.writeAction
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.NioFiles
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.findPsiFile
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.util.PathUtil
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadataFactory
import com.intellij.vcs.github.ultimate.features.cache.providers.GitHubRemoteFilesProviderImpl
import com.intellij.vcs.github.ultimate.features.cache.providers.LocalFilesProvider
import com.intellij.vcs.github.ultimate.features.cache.state.CacheInternalState
import com.intellij.vcs.github.ultimate.features.ide.githubActionsSupportEnabled
import java.io.File
import java.io.IOException
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.path.exists
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Service(Service.Level.PROJECT)
@State(name = "GitHubActionsCache", storages = [Storage("\$CACHE_FILE$", roamingType = RoamingType.DEFAULT, exportable = true)])
class GitHubActionsCatalog(
  val project: Project,
  private val coroutineScope: CoroutineScope,
) : PersistentStateComponent<CacheInternalState> {
  /**
   * The single state instance that getState returns and the platform persists; loadState copies
   * into it rather than replacing it, so this reference stays the same.
   */
  private val cacheState = CacheInternalState()
  /**
   * Root for downloaded remote action files; clearCache deletes this whole tree, but local action
   * files live elsewhere and are not touched.
   */
  private val filesCacheDir: Path = Paths.get(PathManager.getSystemPath()).resolve("github-actions").resolve("cache")
  private val metadataFactory = GitHubActionMetadataFactory(project)
  /**
   * One Mutex per target file path, so two concurrent fetches of the same reference download it
   * only once.
   */
  private val downloadingLocks = ConcurrentHashMap<Path, Mutex>()
  private val cachedValuesManager = CachedValuesManager.getManager(project)
  internal val remoteFilesProvider = GitHubRemoteFilesProviderImpl(project, coroutineScope)

  override fun loadState(state: CacheInternalState) {
    try {
      // If copying fails, the warning is logged and cacheState keeps whatever it held before.
      XmlSerializerUtil.copyBean(state, cacheState)
    }
    catch (e: Exception) {
      LOG.warnWithDebug("Cannot load state", e)
    }
  }

  override fun getState(): CacheInternalState = cacheState

  override fun initializeComponent() {
    // With support disabled, no coroutine is launched and the catalog stays as loaded from state.
    if (!githubActionsSupportEnabled()) {
      return
    }

    LOG.debug("GitHub Actions cache is enabled, need to initialize catalog")
    coroutineScope.launch {
      // records whether a .github folder exists in the project
      val processor = InitializeComponentProcessor()
      // smartReadAction waits until indexing is done, so the search can use indexes.
      smartReadAction(project) {
        InitializeComponentSearch(this@GitHubActionsCatalog, processor)()
      }

      if (processor.isFound) {
        LOG.debug("Found .github folder. Initializing GitHub Actions catalog")
        refreshCache()
      }
    }
  }

  fun getAllActions(): Sequence<String> = cacheState.getAllActions()
  fun getVersions(actionName: String): Sequence<String> = cacheState.getVersions(actionName)

  fun clearCache() {
    LOG.debug("Clearing GitHub Actions cache")
    cacheState.reset()
    NioFiles.deleteRecursively(filesCacheDir)
  }

  @RequiresReadLock
  fun resolveActionMetadata(referenceString: String?): GitHubActionMetadata? {
    // Null or empty input returns null without touching state or scheduling a reload.
    if (referenceString.isNullOrEmpty()) return null

    // Rebuilt as refString@version from splitActionReference's parts, so every lookup uses the
    // same key form.
    val actionReference = normalizeReferenceString(referenceString)

    val actionFile = cacheState.getActionFileUrl(actionReference)?.let {
      VirtualFileManager.getInstance().findFileByUrl(it)
    }

    LOG.debug("Calculating metadata for $actionReference. File: ${actionFile?.url}")
    val metadata = calculateAndCacheMetadata(actionFile)
    if (metadata == null) {
      // A miss does not block: a reload is scheduled without deleting any cached file, this call
      // returns null, and a later call may find the reloaded entry.
      reloadActionDataAsync(actionReference, deleteCachedFile = false)
    }
    return metadata
  }

  @RequiresReadLock
  internal fun calculateAndCacheMetadata(actionFile: VirtualFile?): GitHubActionMetadata? {
    // Missing or invalid files, or files without a valid PSI file, give null instead of an
    // exception.
    if (actionFile == null || !actionFile.isValid) return null
    val file = actionFile.findPsiFile(project)?.takeIf { it.isValid } ?: return null
    // The cached value depends on the PSI file, so metadata is recomputed only after that file
    // changes.
    return cachedValuesManager.getCachedValue(file) {
      val metadata = metadataFactory.createMetadata(file)
      CachedValueProvider.Result.create(metadata, file)
    }
  }

  internal fun deleteActionMetadata(actionReference: String) {
    LOG.debug("Deleting GitHub Actions metadata: $actionReference")
    cacheState.deleteEntry(actionReference)
  }

  /**
   * Runs loadFileAndMetadata on the IO dispatcher and returns its Deferred so callers can await
   * the result.
   */
  internal fun loadFileAndMetadataAsync(actionReference: String) = coroutineScope.async(Dispatchers.IO) {
    this@GitHubActionsCatalog.loadFileAndMetadata(actionReference)
  }

  internal fun refreshCache() {
    val providers = listOf(
      project.service<LocalFilesProvider>(),
      remoteFilesProvider
    )

    LOG.debug("Refreshing catalog")
    // Each provider gets its own IO coroutine, so a slow remote refresh does not delay the local
    // one.
    providers.forEach { provider ->
      coroutineScope.launch(Dispatchers.IO) {
        RefreshFromProvider(provider, this@GitHubActionsCatalog)(this)
      }
    }
  }

  @Throws(IOException::class)
  fun reloadActionDataAsync(referenceString: String?, deleteCachedFile: Boolean = true): Deferred<GitHubActionMetadata?>? {
    if (referenceString.isNullOrEmpty()) return null

    val actionReference = normalizeReferenceString(referenceString)
    // deleteCachedFile defaults to true here, while resolveActionMetadata passes false.
    return coroutineScope.async(Dispatchers.IO,
                                block = ReloadActionData(deleteCachedFile, this@GitHubActionsCatalog, actionReference))
  }

  internal fun reloadLocalActionEntry(virtualFile: VirtualFile) {
    coroutineScope.launch {
      val localActionsProvider = project.service<LocalFilesProvider>()
      // The file URL is turned into a catalog reference by the provider. Failures while reloading
      // are logged and not propagated out of this coroutine.
      val actionReference = localActionsProvider.constructFileReference(virtualFile.url)
      LOG.debug("Reloading local action file: $virtualFile, action reference is $actionReference")
      try {
        reloadActionDataAsync(actionReference)?.await()
      }
      catch (e: Exception) {
        LOG.warnWithDebug("Failed to reload local action file: $virtualFile", e)
      }
    }
  }

  internal suspend fun deleteFileFromCache(actionReference: String) {
    // Returns quietly when the reference has no stored URL or the VFS cannot find the file.
    val fileUrl = cacheState.getActionFileUrl(actionReference) ?: return
    val file = VirtualFileManager.getInstance().findFileByUrl(fileUrl) ?: return
    deleteActionFile(actionReference, file)
  }

  private suspend fun deleteActionFile(actionReference: String, virtualFile: VirtualFile) {
    // A local action is only invalidated under a read action, because it is a project file. A
    // remote copy is removed under a write action, which VFS changes require.
    if (isLocalAction(actionReference)) {
      readAction {
        DeleteActionFileInvalidate(virtualFile, actionReference, this@GitHubActionsCatalog)()
      }
    }
    else {
      writeAction {
        DeleteActionFileDeleteFromCache(virtualFile, actionReference, this@GitHubActionsCatalog)()
      }
    }
  }

  /**
   * @param actionReference actionRef@version
   * @return local file URL. null if a local action file isn't found
   */
  internal suspend fun fetchActionFileAndGetUrl(actionReference: String): String? {
    if (isLocalAction(actionReference)) {
      val localActionsProvider = project.service<LocalFilesProvider>()
      return localActionsProvider.resolveLocalFile(actionReference).await()?.url
    }

    try {
      // Both paths are normalized, so a reference whose ".." segments lead outside cacheDir, or
      // that resolves to cacheDir itself, is rejected with IOException before any download.
      val cacheDir = filesCacheDir.normalize()
      val filePath = cacheDir.resolve(createLocalFileName(actionReference)).normalize()
      if (!filePath.startsWith(cacheDir) || filePath == cacheDir) {
        throw IOException("Invalid action reference: $actionReference")
      }

      // File existence is checked inside the lock, so a second caller waiting on the same path
      // sees the finished file and skips the download.
      return downloadingLocks.computeIfAbsent(filePath) { Mutex() }.withLock {
        if (!filePath.exists()) {
          val (actionRef, version) = splitActionReference(actionReference)
          fetchAndSaveActionFile(actionRef, version, filePath)
        }

        // Builds the URL from the forward-slash form of the path, so it has the same shape on
        // every OS.
        VfsUtil.pathToUrl(filePath.invariantSeparatorsPathString)
      }
    }
    catch (ex: IOException) {
      // The failure is logged and then rethrown, so callers still see the IOException.
      LOG.warnWithDebug("Error fetching file for action $actionReference to $filesCacheDir: ${ex.localizedMessage}", ex)
      throw ex
    }
  }

  private suspend fun fetchAndSaveActionFile(actionRef: String, version: String, filePath: Path) {
    withContext(Dispatchers.IO) {
      saveActionFile(actionRef, version, filePath)
    }
  }

  /**
   * Each "@" becomes a directory separator and the name gets a yml extension; for example, on a
   * system using "/", "actions/checkout@v4" maps to "actions/checkout/v4/action.yml".
   */
  private fun createLocalFileName(actionReference: String): String {
    return "${actionReference.replace("@", File.separator)}${File.separator}action".let {
      PathUtil.makeFileName(it, "yml")
    }
  }

  private fun normalizeReferenceString(referenceString: String): String {
    val (refString, version) = splitActionReference(referenceString)
    return "$refString@$version"
  }
}

/**
 * Declared as a getter, so fileLogger() runs on each access instead of being stored once.
 */
private val LOG: Logger
  get() = fileLogger()
