/*
 * Returns a new GitLabCiExpressionSyntaxHighlighter for every request and ignores both the project
 * and the file, so every file is highlighted the same way.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.highlighting

import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/**
 * SyntaxHighlighterFactory for plugging in GitLab CI Expression syntax highlighter
 */
class GitLabCiExpressionSyntaxHighlighterFactory : SyntaxHighlighterFactory() {
  override fun getSyntaxHighlighter(project: Project?, virtualFile: VirtualFile?): SyntaxHighlighter =
    GitLabCiExpressionSyntaxHighlighter()
}
