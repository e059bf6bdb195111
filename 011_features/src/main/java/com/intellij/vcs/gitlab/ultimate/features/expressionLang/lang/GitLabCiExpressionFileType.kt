package com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang

import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.vcs.gitlab.icons.GitlabIcons
import com.intellij.vcs.gitlab.ultimate.features.i18n.GitlabUltimateBundle
import javax.swing.Icon

/**
 * Private constructor leaves no way to create instances of this file type from outside this class.
 */
public class GitLabCiExpressionFileType private constructor()
  : LanguageFileType(GitLabCiExpressionLanguage) {

  override fun getName(): String = "GitLabCiExpression"

  override fun getDescription(): String = GitlabUltimateBundle.message("gitlab.ci.expression.language.description")

  /**
   * A file type needs one default extension even if its files are never saved to disk.
   */
  override fun getDefaultExtension(): String = GITLAB_CI_EXPRESSION_FILE_EXTENSION


  override fun getIcon(): Icon? = GitlabIcons.GitLabLogo
}

/**
 * Extension returned by getDefaultExtension.
 */
public const val GITLAB_CI_EXPRESSION_FILE_EXTENSION: String = "gitlabciexpression"
