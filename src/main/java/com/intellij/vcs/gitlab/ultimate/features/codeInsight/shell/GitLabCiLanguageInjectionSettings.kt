/*
 * Keeps a per-project on/off flag for shell injection in GitLab CI files, persisted through the
 * platform's state component machinery. Callers fetch the service with getInstance and read or
 * write languageInjectionEnabled, which passes straight through to the state object.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.shell

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * Stored in the workspace file, so the choice stays local to this machine.
 */
@State(
  name = "GitLabCiLanguageInjectionSettings",
  storages = [Storage(StoragePathMacros.WORKSPACE_FILE)]
)
@Service(Service.Level.PROJECT)
internal class GitLabCiLanguageInjectionSettings : SimplePersistentStateComponent<GitLabCiLanguageInjectionSettingsState>(
  GitLabCiLanguageInjectionSettingsState()
) {
  companion object {
    fun getInstance(project: Project): GitLabCiLanguageInjectionSettings {
      return project.service<GitLabCiLanguageInjectionSettings>()
    }
  }

  /**
   * Both writers in this code reparse open files right after setting this, so injections get
   * recomputed.
   */
  var languageInjectionEnabled: Boolean
    get() {
      return state.isLanguageInjectionEnabled
    }
    set(value) {
      state.isLanguageInjectionEnabled = value
    }
}
