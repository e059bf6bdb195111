/*
 * Tells the platform how to build a tree from expression text: GitLabCiExpressionLexer produces
 * the tokens, GitLabCiExpressionParser builds nodes under FILE_ELEMENT_TYPE, and createElement and
 * createFile wrap those nodes as PSI. A new lexer and parser are made on each call, while the file
 * node type and the string token set are single shared instances.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang

import com.intellij.lang.ASTNode
import com.intellij.lang.ParserDefinition
import com.intellij.lang.PsiParser
import com.intellij.lexer.Lexer
import com.intellij.openapi.project.Project
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang.GitLabCiExpressionLanguage
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.psi.GitLabCiExpressionFile

class GitLabCiExpressionParserDefinition : ParserDefinition {
  override fun createLexer(project: Project?): Lexer = GitLabCiExpressionLexer()
  override fun createParser(project: Project?): PsiParser = GitLabCiExpressionParser()
  override fun getFileNodeType(): IFileElementType = FILE_ELEMENT_TYPE
  /**
   * An empty set means the platform treats no token as a comment.
   */
  override fun getCommentTokens(): TokenSet = TokenSet.EMPTY
  override fun getStringLiteralElements(): TokenSet = STRING_TOKENS
  override fun createElement(node: ASTNode?): PsiElement = GitLabCiExpressionElementTypes.Factory.createElement(node)
  override fun createFile(viewProvider: FileViewProvider): PsiFile = GitLabCiExpressionFile(viewProvider)
}

/**
 * Both quote styles count as string literals, while REGEXP tokens are left out of this set.
 */
private val STRING_TOKENS = TokenSet.create(GitLabCiExpressionElementTypes.DOUBLE_QUOTED_STRING, GitLabCiExpressionElementTypes.SINGLE_QUOTED_STRING)

/**
 * Built once because every IElementType constructor registers a new type, so getFileNodeType must
 * keep returning this one instance.
 */
private val FILE_ELEMENT_TYPE = IFileElementType(GitLabCiExpressionLanguage)
