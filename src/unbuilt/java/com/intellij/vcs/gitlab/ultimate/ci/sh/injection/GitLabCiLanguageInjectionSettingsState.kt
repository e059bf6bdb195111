/*
 * Holds the switch for GitLab CI language injection as BaseState settings; it is on by default.
 */
package com.intellij.vcs.gitlab.ultimate.ci.sh.injection

import com.intellij.openapi.components.BaseState

class GitLabCiLanguageInjectionSettingsState : BaseState() {
  var isLanguageInjectionEnabled by property(true)
}
