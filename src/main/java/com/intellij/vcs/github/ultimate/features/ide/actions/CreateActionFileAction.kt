/*
 * Creates a GitHub Action metadata file from the "GitHub Action" template, offered inside
 * .github/actions and its subfolders. The dialog suggests action.yml and accepts a name only when
 * its last path segment is one of the file names from GitHubActionContext.ContextUtils. The
 * template receives FOLDER_NAME, the folder the action file ends up in.
 */
package com.intellij.vcs.github.ultimate.features.ide.actions

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.CreateFileFromTemplateDialog
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.openapi.util.io.NioPathUtil
import com.intellij.psi.PsiDirectory
import com.intellij.util.PathUtil
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle
import kotlin.io.path.name

class CreateActionFileAction : BaseCreateFileAction() {
  private val actionName = GithubUltimateBundle.message("github.action.file.create")

  override fun buildDialog(project: Project, directory: PsiDirectory, builder: CreateFileFromTemplateDialog.Builder) {
    builder
      .setTitle(GithubUltimateBundle.message("github.action.file.create.title"))
      .setDefaultText("action.yml")
      .setValidator(object : InputValidatorEx {
        override fun getErrorText(inputString: String?): String {
          return GithubUltimateBundle.message("invalid.github.action.file.name", GitHubActionContext.ContextUtils.getFileNames())
        }

        override fun checkInput(inputString: String?): Boolean {
          // Only the last path segment is compared, so "my-action/action.yml" is checked as
          // "action.yml".
          val fileName = PathUtil.getFileName(inputString ?: "")
          return GitHubActionContext.ContextUtils.getFileNames().contains(fileName)
        }

        // Closing the dialog uses the same check, so an unaccepted name cannot be submitted.
        override fun canClose(inputString: String?): Boolean {
          return checkInput(inputString)
        }
      })
      .addKind(GithubUltimateBundle.message("github.action.file.description"), AllIcons.Vcs.Vendors.Github, "GitHub Action")
  }

  override fun prepareProperties(name: String, dir: PsiDirectory): Map<String, String> {
    return HashMap<String, String>().apply {
      val path = NioPathUtil.toNioPathOrNull(name)
      // For "my-action/action.yml" the parent segment gives "my-action"; a bare "action.yml", or a
      // name that is not a valid path, has no parent, so the chosen directory's name is used.
      val folderName = path?.parent?.name ?: dir.name
      set("FOLDER_NAME", folderName)
    }
  }

  override fun getActionName(directory: PsiDirectory?, newName: String, templateName: String?): String {
    return actionName
  }

  override fun isProperDirectory(dirName: String?, parentDirName: String?): Boolean {
    // Matches only a directory named actions directly under .github; the base class supplies the
    // ancestor walk.
    return dirName == "actions" && parentDirName == ".github"
  }
}
