/*
 * Sets up the new-file dialog for a GitHub workflow file and accepts any entered name whose
 * extension is yml or yaml. It creates the file from the "workflow" template with no extra
 * properties. The base class offers it only inside a .github/workflows directory or one of its
 * subdirectories, using isProperDirectory.
 */
package com.intellij.vcs.github.ultimate.ide.actions

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.CreateFileFromTemplateDialog
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.psi.PsiDirectory
import com.intellij.util.PathUtil
import com.intellij.vcs.github.ultimate.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle

/**
 * This class is responsible to handle the file creation of the workflow
 */
class CreateWorkflowFileAction : BaseCreateFileAction() {
  /**
   * The same localized text is used as the dialog title and returned by getActionName.
   */
  private val actionName = GithubUltimateBundle.message("github.workflow.file.create")

  override fun buildDialog(project: Project, directory: PsiDirectory, builder: CreateFileFromTemplateDialog.Builder) {
    builder.setTitle(actionName)
      .setDefaultText("workflow.yml")
      .setValidator(object : InputValidatorEx {
        override fun getErrorText(inputString: String?): String = GithubUltimateBundle.message("github.workflow.invalid.file.name", GitHubActionContext.ContextUtils.fileNames)

        override fun checkInput(inputString: String?): Boolean {
          // Strips any folder part first, so "ci/build.yaml" is judged as "build.yaml"; a null
          // input becomes the empty string.
          val filename = PathUtil.getFileName(inputString ?: "")
          val extension = PathUtil.getFileExtension(filename)

          // Exact, case-sensitive match: "build.yml" and "build.yaml" pass, while "build.YML" and
          // an extension-less "build" are rejected.
          return setOf("yml","yaml").contains(extension)
        }

        // A rejected name keeps the dialog from closing.
        override fun canClose(inputString: String?) = checkInput(inputString)
      })
      .addKind(GithubUltimateBundle.message("github.workflow.file.description"), AllIcons.Vcs.Vendors.Github, "workflow")
  }

  override fun getActionName(directory: PsiDirectory?, newName: String, templateName: String?) = actionName

  /**
   * No extra attributes are passed to the workflow template.
   */
  override fun prepareProperties(name: String, dir: PsiDirectory) = emptyMap<String, String>()

  /**
   * Checks one directory/parent pair; the base class applies it to each ancestor of the current
   * directory.
   */
  override fun isProperDirectory(dirName: String?, parentDirName: String?) = dirName == "workflows" && parentDirName == ".github"
}
