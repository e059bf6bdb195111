/*
 * Toggle action that shows and flips the project's shell injection flag. It appears only in an
 * editor for a GitLab CI file, reads its checked state from the settings service, and reparses
 * open files on each change.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.shell

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.FileContentUtil
import org.jetbrains.plugins.gitlab.ui.isGitlabCiFile

internal class GitLabCiSwitchLanguageInjectionAction : DumbAwareToggleAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // Update runs on a background thread; it only reads the data context and settings.
    return ActionUpdateThread.BGT
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    // With no project, the toggle shows as unchecked.
    return e.project?.let { GitLabCiLanguageInjectionSettings.getInstance(it).languageInjectionEnabled } ?: false
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    val project = e.project ?: return
    GitLabCiLanguageInjectionSettings.getInstance(project).languageInjectionEnabled = state
    // Reparsing open files makes the contributor run again under the new flag.
    FileContentUtil.reparseOpenedFiles()
  }

  override fun update(e: AnActionEvent) {
    val editor: Editor? = e.getData(CommonDataKeys.EDITOR)
    val virtualFile: VirtualFile? = e.getData(CommonDataKeys.VIRTUAL_FILE)
    // Outside an editor for a GitLab CI file, the action is both hidden and disabled.
    e.presentation.setEnabledAndVisible(
      editor != null && virtualFile != null && virtualFile.isGitlabCiFile
    )
    // The superclass update syncs the check mark with isSelected.
    super.update(e)
  }
}
