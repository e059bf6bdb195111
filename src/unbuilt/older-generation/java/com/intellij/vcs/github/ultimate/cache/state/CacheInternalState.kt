/*
 * Keeps three synchronized maps, marked for XML map serialization: version sets per action name,
 * metadata per full reference, and content per name. deleteEntry removes one reference from them
 * and drops an action's version set once it is empty. Local action files get document listeners,
 * at most one per file, kept in a transient map. reset detaches those listeners before clearing
 * all four maps.
 */
package com.intellij.vcs.github.ultimate.cache.state

import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.xmlb.annotations.XMap
import com.intellij.vcs.github.ultimate.cache.isLocalAction
import com.intellij.vcs.github.ultimate.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.cache.listeners.ActionUpdateListener
import com.intellij.vcs.github.ultimate.cache.splitActionReference
import git4idea.GitDisposable
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class CacheInternalState {
  @XMap
  private val actionsAndVersions = Collections.synchronizedMap<String, MutableSet<String>>(mutableMapOf())
  val allActions: Sequence<String>
    get() = actionsAndVersions.keys.asSequence()

  /**
   * An unknown name yields an empty sequence. The result is a new set, so later additions don't
   * show through it.
   */
  fun getVersions(actionName: String): Sequence<String> {
    // the default version placeholder is not reported as a real version
    return (actionsAndVersions.getOrDefault(actionName, mutableSetOf()).filter {
      it != "DefaultActionVersion"
    }).toSet().asSequence()
  }

  /**
   * The set ignores duplicate versions, and the argument comes back unchanged.
   */
  fun addVersion(actionRef: String, version: String): String {
    actionsAndVersions.computeIfAbsent(actionRef) { mutableSetOf() }.add(version)
    return version
  }

  @XMap
  private val referencesAndMetadata = Collections.synchronizedMap<String, GitHubActionMetadata>(mutableMapOf())

  @XMap
  val referenceAndContent = Collections.synchronizedMap<String, String?>(mutableMapOf())

  @Transient
  private val documentListeners = ConcurrentHashMap<VirtualFile, DocumentListener>()

  fun deleteEntry(actionReference: String?) {
    if (actionReference == null) return

    referenceAndContent.remove(actionReference)
    referencesAndMetadata.remove(actionReference)

    // The name is dropped once its last version is removed, so allActions stops listing it.
    splitActionReference(actionReference).let { (ref, version) ->
      actionsAndVersions[ref]?.remove(version)
      if (actionsAndVersions[ref] == null || actionsAndVersions[ref]?.isEmpty() == true) {
        actionsAndVersions.remove(ref)
      }
    }
  }

  fun reset() {
    actionsAndVersions.clear()
    referencesAndMetadata.clear()
    referenceAndContent.clear()
    // The listeners are detached from their documents before the map forgets them.
    documentListeners.forEach { (file, listener) -> FileDocumentManager.getInstance().getCachedDocument(file)?.removeDocumentListener(listener) }
    documentListeners.clear()
  }

  suspend fun addDocumentListener(actionReference: String, project: Project) {
    val (actionRef, version) = splitActionReference(actionReference)
    // Only local actions are watched. Their stored content is looked up under the action name, not
    // the full reference, and read as a file URL.
    if (!isLocalAction(actionRef, version)) return

    val file = readAction {
      referenceAndContent[actionRef]?.let { VirtualFileManager.getInstance().refreshAndFindFileByUrl(it) }
    } ?: return

    // Read-only or invalid files get no listener.
    if (!file.isWritable || !file.isValid) return

    val document = readAction {
      FileDocumentManager.getInstance().getDocument(file)
    } ?: return

    // computeIfAbsent keeps the first listener for a file and skips later calls for that file. The
    // listener is tied to the project's GitDisposable, so it is removed when that is disposed.
    documentListeners.computeIfAbsent(file) {
      fileLogger().debug("Adding document listener for ${file.url}, action reference: $actionReference")

      val listener = ActionUpdateListener(actionReference, project)
      document.addDocumentListener(listener, GitDisposable.getInstance(project))

      listener
    }
  }

  fun addMetadata(actionReference: String, metadata: GitHubActionMetadata?) : GitHubActionMetadata? {
    // Null metadata leaves any earlier entry in place and returns null.
    if(metadata == null) return null

    referencesAndMetadata[actionReference] = metadata
    return referencesAndMetadata[actionReference]
  }


  fun getMetadata(actionReference: String): GitHubActionMetadata? {
    return referencesAndMetadata[actionReference]
  }
}
