/*
 * Ties the GitLab CI expression language to a file type with a name, a localized description, a
 * default extension and an icon, so the platform can map files to that language.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang

import com.intellij.openapi.fileTypes.LanguageFileType
import com.intellij.vcs.gitlab.icons.GitlabIcons
import com.intellij.vcs.gitlab.ultimate.features.i18n.GitlabUltimateBundle
import javax.swing.Icon

/**
 * The private constructor leaves INSTANCE, the field the file type registration names, as the one
 * instance.
 */
public class GitLabCiExpressionFileType private constructor()
  : LanguageFileType(GitLabCiExpressionLanguage) {

  companion object {
    @JvmField
    val INSTANCE = GitLabCiExpressionFileType()
  }

  override fun getName(): String = "GitLabCiExpression"

  override fun getDescription(): String = GitlabUltimateBundle.message("gitlab.ci.expression.language.description")

  override fun getDefaultExtension(): String = GITLAB_CI_EXPRESSION_FILE_EXTENSION


  override fun getIcon(): Icon? = GitlabIcons.GitLabLogo
}

public const val GITLAB_CI_EXPRESSION_FILE_EXTENSION: String = "gitlabciexpression"
