package com.jetbrains.clones.configuration

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.service

/**
 * The index settings of all languages. Only languages whose settings differ from the defaults are
 * stored.
 */
class CommonDuplicateSettings : PersistentStateComponent<CommonDuplicateState> {
  private var myState = CommonDuplicateState()

  /**
   * Defaults are stripped on save, so the stored form lists only the languages that were changed.
   */
  override fun getState(): CommonDuplicateState = myState.getStateWithoutDefaults()

  override fun loadState(state: CommonDuplicateState) {
    // The loaded object replaces the current state outright and is not merged into it.
    myState = state
  }

  /**
   * A language seen for the first time is registered, so the result is never null.
   */
  fun getOrRegister(language: String): DuplicateLanguageState = myState.getOrRegisterLanguage(language)

  companion object {
    fun getInstance(): CommonDuplicateSettings = service()
  }
}
