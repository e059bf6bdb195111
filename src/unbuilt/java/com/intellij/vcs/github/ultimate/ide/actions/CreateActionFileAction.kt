/*
 * Sets up the new-file dialog for a GitHub action definition and accepts only names whose last
 * segment is one of the allowed action file names. It creates the file from the "action" template
 * and passes it the target folder name as FOLDER_NAME. The base class offers it only inside a
 * .github/actions directory or below it, using isProperDirectory.
 */
package com.intellij.vcs.github.ultimate.ide.actions

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.CreateFileFromTemplateDialog
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.openapi.util.io.NioPathUtil
import com.intellij.psi.PsiDirectory
import com.intellij.util.PathUtil
import com.intellij.vcs.github.ultimate.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle
import kotlin.io.path.name

/**
 * This class is responsible to handle the file creation of the action
 */

class CreateActionFileAction : BaseCreateFileAction() {
  /**
   * The same localized text is used as the dialog title and returned by getActionName, so the two
   * always match.
   */
  private val actionName = GithubUltimateBundle.message("github.action.file.create")

  override fun buildDialog(project: Project, directory: PsiDirectory, builder: CreateFileFromTemplateDialog.Builder) {
    builder.setTitle(actionName)
      .setDefaultText("action.yml")
      .setValidator(object : InputValidatorEx {
        override fun getErrorText(inputString: String?): String = GithubUltimateBundle.message("invalid.github.action.file.name", GitHubActionContext.ContextUtils.fileNames)

        // Only the last path segment is compared, so "lint/action.yml" passes when "action.yml" is
        // an allowed name; a null input is checked as the empty string.
        override fun checkInput(inputString: String?) = GitHubActionContext.ContextUtils.fileNames.contains(PathUtil.getFileName(inputString ?: ""))

        // Reusing the same check keeps the dialog open while the entered name is rejected.
        override fun canClose(inputString: String?) = checkInput(inputString)
      })
      .addKind(GithubUltimateBundle.message("github.action.file.description"), AllIcons.Vcs.Vendors.Github, "action")
  }

  override fun prepareProperties(name: String, dir: PsiDirectory): Map<String, String> {
    // Takes the parent segment of the typed name when there is one, e.g. "lint/action.yml" gives
    // "lint"; a bare "action.yml", or a name that is not a valid path, falls back to the chosen
    // directory's name.
    val dirName = NioPathUtil.toNioPathOrNull(name)?.parent?.name ?: dir.name

    return hashMapOf("FOLDER_NAME" to dirName)
  }

  override fun getActionName(directory: PsiDirectory?, newName: String, templateName: String?) = actionName

  /**
   * Matches one exact directory/parent pair; because the base class tests every ancestor,
   * subfolders of .github/actions qualify too.
   */
  override fun isProperDirectory(dirName: String?, parentDirName: String?) = dirName == "actions" && parentDirName == ".github"
}
