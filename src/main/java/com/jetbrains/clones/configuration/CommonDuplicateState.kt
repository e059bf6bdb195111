/*
 * Holds per-language duplicate-detection settings in a map keyed by language name that is saved as
 * untagged entries, and creates each entry on first request by converting the older per-language
 * configuration. Every use of the map locks on the map itself. For saving, a reduced state can be
 * built that keeps only languages whose settings differ from their defaults.
 */
package com.jetbrains.clones.configuration

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.xmlb.annotations.MapAnnotation
import com.intellij.util.xmlb.annotations.Property
import com.jetbrains.clones.languagescope.common.CommonDuplicateIndexConfiguration

class CommonDuplicateState : BaseState() {
  /**
   * Use getOrRegisterLanguage()
   */
  @get:MapAnnotation(surroundWithTag = false, surroundKeyWithTag = false, surroundValueWithTag = false)
  @get:Property(surroundWithTag = false)
  val languages: MutableMap<String, DuplicateLanguageState> by map()

  /**
   * Locking keeps two threads that ask for the same missing language from creating two entries;
   * only the first request converts the old settings and stores the result.
   */
  fun getOrRegisterLanguage(language: String): DuplicateLanguageState = synchronized(languages) {
    languages.getOrPut(language) { loadOldSettings(language) }
  }

  private fun loadOldSettings(language: String): DuplicateLanguageState {
    val oldSettings = CommonDuplicateIndexConfiguration(language)
    return DuplicateLanguageState.convertFromOldSettings(oldSettings)
  }

  /**
   * The new state shares the existing entry objects rather than copies of them, and its map is
   * empty when every language is at its defaults.
   */
  fun getStateWithoutDefaults(): CommonDuplicateState {
    val state = CommonDuplicateState()
    synchronized(languages) {
      for ((key, value) in languages) {
        if (value == null) {
          logger.warn("language settings must be @NonNull $key")
          continue
        }
        if (!value.isEqualToDefault()) {
          state.languages[key] = value
        }
      }
    }
    return state
  }

  companion object {
    private val logger = Logger.getInstance(CommonDuplicateSettings::class.java)
  }
}
