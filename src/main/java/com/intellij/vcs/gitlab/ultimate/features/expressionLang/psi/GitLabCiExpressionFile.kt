/*
 * The root PSI file for parsed GitLab CI expression text, built from a view provider and tied to
 * GitLabCiExpressionLanguage.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang.GitLabCiExpressionLanguage

public class GitLabCiExpressionFile(viewProvider: FileViewProvider)
  : PsiFileBase(viewProvider, GitLabCiExpressionLanguage) {

  /**
   * Returns whatever file type the view provider reports, rather than always
   * GitLabCiExpressionFileType.INSTANCE.
   */
  override fun getFileType(): FileType {
    return viewProvider.fileType
  }

  override fun toString(): String = "GithubExpressionFile"

}
