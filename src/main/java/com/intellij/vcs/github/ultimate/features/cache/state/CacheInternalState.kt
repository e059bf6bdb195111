package com.intellij.vcs.github.ultimate.features.cache.state

import com.intellij.util.xmlb.annotations.OptionTag
import com.intellij.util.xmlb.annotations.XMap
import com.intellij.vcs.github.ultimate.features.cache.DEFAULT_ACTION_VERSION
import com.intellij.vcs.github.ultimate.features.cache.splitActionReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet

class CacheInternalState {
  @OptionTag(converter = VersionsMapConverter::class)
  @XMap
  private val actionsAndVersions: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()

  @XMap
  private val referenceAndContent: MutableMap<String, String> = ConcurrentHashMap()

  fun getAllActions(): Sequence<String> = actionsAndVersions.keys.asSequence()

  /**
   * NOTE: it filters out `DefaultActionVersion` entries
   */
  fun getVersions(actionName: String): Sequence<String> {
    return actionsAndVersions[actionName].orEmpty()
      .filterNot { it == DEFAULT_ACTION_VERSION }
      .toSet()
      .asSequence()
  }

  fun addVersion(actionRef: String, version: String): String {
    // compute keeps creating the set and adding to it atomic under concurrent callers (a
    // concurrent deleteEntry cannot drop the set in between), and the skip-list set keeps versions
    // sorted.
    actionsAndVersions
      .compute(actionRef) { _, versions -> (versions ?: ConcurrentSkipListSet()).apply { add(version) } }
    // Returns the version passed in, whether or not it was already present.
    return version
  }

  /**
   * Caution with this method, it removes persistent state from the state.
   */
  fun deleteEntry(actionReference: String?) {
    if (actionReference == null) return

    referenceAndContent.remove(actionReference)

    val (actionRef, version) = actionReference.splitActionReference()

    // The version key is removed first; the action key is dropped only once its set is empty, so
    // other versions survive.
    actionsAndVersions[actionRef]?.remove(version)

    if (actionsAndVersions[actionRef].orEmpty().isNotEmpty()) return

    // Removed only if still empty, so a version added meanwhile is kept.
    actionsAndVersions.computeIfPresent(actionRef) { _, versions -> versions.ifEmpty { null } }
  }

  internal fun reset() {
    actionsAndVersions.clear()
    referenceAndContent.clear()
  }

  fun getActionFileUrl(actionReference: String): String? = referenceAndContent[actionReference]

  fun registerActionFile(actionReference: String, fileUrl: String): String {
    // The first registered URL is kept; later calls do not overwrite it but still return their own
    // fileUrl.
    referenceAndContent.putIfAbsent(actionReference, fileUrl)
    return fileUrl
  }
}
