/*
 * Persisted state with one flag, which defaults to true, so injection starts enabled.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.shell

import com.intellij.openapi.components.BaseState

internal class GitLabCiLanguageInjectionSettingsState : BaseState() {
  var isLanguageInjectionEnabled by property(true)
}
