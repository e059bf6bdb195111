/*
 * Intention offered on shell-eligible scalars in GitLab CI files that flips the project's
 * injection flag and reparses open files. Availability doesn't check the flag, so the same
 * intention turns injection off and back on; the text is fixed and doesn't show which way it
 * switches.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.shell

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.ImaginaryEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.FileContentUtil
import com.intellij.vcs.gitlab.ultimate.features.i18n.GitlabUltimateBundle
import com.intellij.vcs.gitlab.icons.GitlabIcons
import javax.swing.Icon

internal class GitLabCiSwitchShellLanguageInjectionIntention : PsiElementBaseIntentionAction(), Iconable {
  override fun invoke(project: Project, editor: Editor?, element: PsiElement) {
    // For an imaginary editor nothing happens, so a non-interactive run never changes the
    // persisted setting.
    if (editor is ImaginaryEditor) return

    val settings = GitLabCiLanguageInjectionSettings.getInstance(project)
    settings.languageInjectionEnabled = !settings.languageInjectionEnabled
    FileContentUtil.reparseOpenedFiles()
  }

  override fun isAvailable(project: Project, editor: Editor?, element: PsiElement): Boolean {
    // The caret element is checked through its parent, which must be the scalar; no parent means
    // unavailable.
    return isAcceptableForShellScriptInjection(element.parent ?: return false)
  }

  override fun getText(): String {
    return GitlabUltimateBundle.message("intention.GitLabCiSwitchShellLanguageInjectionIntention.text")
  }

  override fun getFamilyName(): String {
    // The family name reuses the text.
    return text
  }

  override fun getIcon(@Iconable.IconFlags flags: Int): Icon? {
    return GitlabIcons.GitLabLogo
  }

  override fun generatePreview(project: Project, editor: Editor, file: PsiFile): IntentionPreviewInfo {
    // Empty preview, as the intention changes a setting rather than file text.
    return IntentionPreviewInfo.EMPTY
  }
}
