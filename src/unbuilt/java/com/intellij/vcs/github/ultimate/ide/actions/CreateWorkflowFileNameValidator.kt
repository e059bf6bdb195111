/*
 * Validates a new workflow file name by requiring a yml or yaml extension.
 */
package com.intellij.vcs.github.ultimate.ide.actions

import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.util.PathUtil
import com.intellij.vcs.github.ultimate.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle

class CreateWorkflowFileNameValidator : InputValidatorEx {
  /**
   * The message embeds the names from getFileNames and does not depend on the input.
   */
  override fun getErrorText(inputString: String?): String {
    val fileNames = GitHubActionContext.ContextUtils.getFileNames()
    return GithubUltimateBundle.message("github.workflow.invalid.file.name", fileNames)
  }

  override fun checkInput(inputString: String?): Boolean {
    // Only the last path segment counts; null becomes empty, which has no extension and fails the
    // check.
    val fileName = PathUtil.getFileName(inputString ?: "")
    val extension = PathUtil.getFileExtension(fileName)
    // The comparison is case-sensitive, so "ci.yaml" passes while "ci.YML" is rejected.
    return extension in setOf("yml", "yaml")
  }

  override fun canClose(inputString: String?): Boolean =
    checkInput(inputString)
}
