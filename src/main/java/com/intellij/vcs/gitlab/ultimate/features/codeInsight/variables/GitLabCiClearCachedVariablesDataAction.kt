/*
 * Dumb-aware action, updated on a background thread, that asks GitLabCiEnvVarsService to drop its
 * cached data. It uses nothing from the event.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class GitLabCiClearCachedVariablesDataAction : DumbAwareAction() {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    GitLabCiEnvVarsService.getInstance().clearCachedData()
  }
}
