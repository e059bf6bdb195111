/*
 * Tells the platform how to lex, parse and build PSI for the expression language. The lexer feeds
 * tokens to GithubExpressionParser, which builds an AST whose root has FILE_ELEMENT_TYPE.
 * createFile wraps that root in GithubExpressionFile, and createElement turns each inner node into
 * PSI through the token factory.
 */
package com.intellij.vcs.github.ultimate.features.expression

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
import com.intellij.vcs.github.ultimate.features.expression.lang.GithubExpressionLanguage
import com.intellij.vcs.github.ultimate.features.expression.psi.GithubExpressionFile

internal class GithubExpressionParserDefinition : ParserDefinition {

    override fun createLexer(project: Project?): Lexer = GithubExpressionLexer()

    override fun createParser(project: Project?): PsiParser = GithubExpressionParser()

    override fun getFileNodeType(): IFileElementType = FILE_ELEMENT_TYPE

    /**
     * The language has no comment tokens, so no token is treated as a comment.
     */
    override fun getCommentTokens(): TokenSet = TokenSet.EMPTY

    /**
     * Single-quoted strings are the only tokens reported as string literals.
     */
    override fun getStringLiteralElements(): TokenSet = STRING_TOKENS

    override fun createElement(node: ASTNode?): PsiElement = GithubExpressionTokens.Factory.createElement(node)

    override fun createFile(viewProvider: FileViewProvider): PsiFile = GithubExpressionFile(viewProvider)

}

internal val STRING_TOKENS: TokenSet = TokenSet.create(GithubExpressionTokens.SINGLE_QUOTED_STRING)

/**
 * The root node type is bound to GithubExpressionLanguage, which ties the parsed file tree to this
 * language.
 */
internal val FILE_ELEMENT_TYPE = IFileElementType(GithubExpressionLanguage.INSTANCE)
