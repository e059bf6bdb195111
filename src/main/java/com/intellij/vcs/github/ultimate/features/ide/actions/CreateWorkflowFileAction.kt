/*
 * Creates a GitHub workflow file from the "GitHub Workflow" template, offered inside
 * .github/workflows and its subfolders. The dialog suggests workflow.yml and accepts any name
 * whose last segment ends in a yml or yaml extension. The template needs no extra variables.
 */
package com.intellij.vcs.github.ultimate.features.ide.actions

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.CreateFileFromTemplateDialog
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.psi.PsiDirectory
import com.intellij.util.PathUtil
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.features.i18n.GithubUltimateBundle

class CreateWorkflowFileAction : BaseCreateFileAction() {
  private val actionName = GithubUltimateBundle.message("github.workflow.file.create")

  override fun isProperDirectory(dirName: String?, parentDirName: String?): Boolean {
    return dirName == "workflows" && parentDirName == ".github"
  }

  override fun buildDialog(project: Project, directory: PsiDirectory, builder: CreateFileFromTemplateDialog.Builder) {
    builder
      .setTitle(GithubUltimateBundle.message("github.workflow.file.create.title"))
      .setDefaultText("workflow.yml")
      .setValidator(object : InputValidatorEx {
        override fun getErrorText(inputString: String?): String {
          return GithubUltimateBundle.message("github.workflow.invalid.file.name", GitHubActionContext.ContextUtils.getFileNames())
        }

        override fun checkInput(inputString: String?): Boolean {
          val fileName = PathUtil.getFileName(inputString ?: "")
          // "ci.yaml" gives "yaml" and is accepted, "ci" has no extension and is rejected, and
          // "ci.YML" gives "YML", which the case-sensitive set does not contain.
          val extension = PathUtil.getFileExtension(fileName)
          return setOf("yml", "yaml").contains(extension)
        }

        // Reuses checkInput so the dialog stays open until the extension check passes.
        override fun canClose(inputString: String?): Boolean {
          return checkInput(inputString)
        }
      })
      .addKind(GithubUltimateBundle.message("github.workflow.file.description"), AllIcons.Vcs.Vendors.Github, "GitHub Workflow")
  }

  override fun getActionName(directory: PsiDirectory?, newName: String, templateName: String?): String {
    return actionName
  }

  override fun prepareProperties(name: String, dir: PsiDirectory): Map<String, String> {
    // An empty map means the template is filled only with the template manager's default
    // variables.
    return emptyMap()
  }
}
