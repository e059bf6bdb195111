/*
 * Validates a new action file name by accepting only the bare names listed by GitHubActionContext.
 */
package com.intellij.vcs.github.ultimate.ide.actions

import com.intellij.openapi.ui.InputValidatorEx
import com.intellij.util.PathUtil
import com.intellij.vcs.github.ultimate.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.i18n.GithubUltimateBundle

class CreateActionFileNameValidator : InputValidatorEx {
  /**
   * The error text ignores the input and lists every allowed name.
   */
  override fun getErrorText(inputString: String?): String {
    val fileNames = GitHubActionContext.ContextUtils.getFileNames()
    return GithubUltimateBundle.message("invalid.github.action.file.name", fileNames)
  }

  override fun checkInput(inputString: String?): Boolean {
    // The directory part is dropped, so "sub/action.yml" is compared as "action.yml"; null becomes
    // empty and is rejected unless an empty name is listed.
    val fileName = PathUtil.getFileName(inputString ?: "")
    return fileName in GitHubActionContext.ContextUtils.getFileNames()
  }

  override fun canClose(inputString: String?): Boolean =
    checkInput(inputString)
}
