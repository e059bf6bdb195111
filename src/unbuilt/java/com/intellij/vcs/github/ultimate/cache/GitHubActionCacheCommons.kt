/*
 * Helpers that split a GitHub action reference such as owner/repo@v2 into name and version, and
 * decide whether it is local or points at a YAML file.
 */
package com.intellij.vcs.github.ultimate.cache

import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.StringUtil

/**
 * Placeholder version used when a reference has no @ part.
 */
internal const val DEFAULT_ACTION_VERSION: String = "DefaultActionVersion"

/**
 * Parse action reference like actions/checkout@v2
 */
internal fun splitActionReference(actionReference: @NlsSafe String): Pair<String, String> {
  val ref = StringUtil.unquoteString(actionReference.trim()).trim()
  // With no @ the whole text is the name: actions/checkout@v2 gives actions/checkout and v2, while
  // ./local gives ./local and the default.
  val actionRef = ref.substringBeforeLast("@")
  val version = ref.substringAfterLast("@", DEFAULT_ACTION_VERSION)
  return actionRef to version
}

/**
 * Check if the action reference is local
 */
internal fun isLocalAction(actionReference: String): Boolean {
  val ref = StringUtil.unquoteString(actionReference.trim()).trim()
  val version = ref.substringAfterLast("@", DEFAULT_ACTION_VERSION)
  // A reference counts as local when it has no version or starts with ./, so owner/repo without @
  // is local too.
  return version == DEFAULT_ACTION_VERSION || ref.startsWith("./")
}

/**
 * Deep file reference in the action
 */
internal fun isFileReference(actionReference: String): Boolean {
  // Unlike the helpers above, this check neither trims nor unquotes, and its match is case
  // sensitive.
  return actionReference.endsWith(".yml") || actionReference.endsWith(".yaml")
}
