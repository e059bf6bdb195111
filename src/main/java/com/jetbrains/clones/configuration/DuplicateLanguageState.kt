/*
 * Persistent per-language index settings as a BaseState, whose property delegates track each value
 * with a default: enabled, window 15, identifiers anonymized, functions and literals not. The
 * companion copies an old CommonDuplicateIndexConfiguration into a fresh state.
 */
package com.jetbrains.clones.configuration

import com.intellij.openapi.components.BaseState
import com.jetbrains.clones.languagescope.common.CommonDuplicateIndexConfiguration

/**
 * The index settings of one language, persisted through [CommonDuplicateState].
 */
class DuplicateLanguageState : BaseState(), DuplicateIndexConfiguration {
  override var isEnabled: Boolean by property(true)
  override var windowSize: Int by property(15)
  override var anonymizeFunctions: Boolean by property(false)
  override var anonymizeIdentifiers: Boolean by property(true)
  override var anonymizeLiterals: Boolean by property(false)

  companion object {
    // All five values are copied field by field, so the result matches the source even where the
    // source still holds defaults.
    fun convertFromOldSettings(oldSettings: CommonDuplicateIndexConfiguration): DuplicateLanguageState =
      DuplicateLanguageState().apply {
        isEnabled = oldSettings.isEnabled
        windowSize = oldSettings.windowSize
        anonymizeFunctions = oldSettings.anonymizeFunctions
        anonymizeIdentifiers = oldSettings.anonymizeIdentifiers
        anonymizeLiterals = oldSettings.anonymizeLiterals
      }
  }
}
