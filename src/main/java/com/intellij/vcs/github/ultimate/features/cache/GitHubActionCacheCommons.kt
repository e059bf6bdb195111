/*
 * Helpers that split GitHub Actions references at the last @ into a path and a version, and that
 * classify a reference as local or as a workflow file.
 */
package com.intellij.vcs.github.ultimate.features.cache

import com.intellij.openapi.util.text.StringUtil

const val DEFAULT_ACTION_VERSION = "DefaultActionVersion"

/**
 * Blanks and quotes are removed before the split. For actions/checkout@v4 this gives
 * (actions/checkout, v4). A reference with no @ pairs the whole text with DEFAULT_ACTION_VERSION.
 */
internal fun splitActionReference(actionReference: String): Pair<String, String> {
  val ref = StringUtil.unquoteString(actionReference.trim()).trim()

  val actionRef: String = ref.substringBeforeLast("@")
  val version: String = ref.substringAfterLast("@", DEFAULT_ACTION_VERSION)
  return Pair(actionRef, version)
}

@JvmName("splitActionReferenceExt")
internal fun String.splitActionReference(): Pair<String, String> = splitActionReference(this)

@Suppress("unused", "MemberVisibilityCanBePrivate")
internal fun isLocalAction(actionReference: String): Boolean {
  val ref = StringUtil.unquoteString(actionReference.trim()).trim()

  val version: String = ref.substringAfterLast("@", DEFAULT_ACTION_VERSION)
  // A reference is local when it has no @ version or starts with ./.
  return version == DEFAULT_ACTION_VERSION || ref.startsWith("./")
}

internal fun isFileReference(actionReference: String): Boolean {
  // Only the raw suffix is checked, with no trimming or unquoting.
  return actionReference.endsWith(".yml") || actionReference.endsWith(".yaml")
}
