@file:JvmName("GithubExpressionParserDefinitionKt")

package com.intellij.vcs.github.ultimate.features.expression

import com.intellij.psi.tree.IFileElementType
import com.intellij.psi.tree.TokenSet
import com.intellij.vcs.github.ultimate.features.expression.lang.GithubExpressionLanguage

/**
 * Only single-quoted strings count as string literals here.
 */
internal val STRING_TOKENS: TokenSet = TokenSet.create(GithubExpressionTokens.SINGLE_QUOTED_STRING)

/**
 * One shared file element type per language; creating another would register a duplicate.
 */
internal val FILE_ELEMENT_TYPE = IFileElementType(GithubExpressionLanguage.INSTANCE)
