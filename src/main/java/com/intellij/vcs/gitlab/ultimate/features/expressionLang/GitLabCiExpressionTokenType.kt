/*
 * Built the same way as GitLabCiExpressionElementType: an IElementType tagged with
 * GitLabCiExpressionLanguage and named by debugName.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang

import com.intellij.psi.tree.IElementType
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang.GitLabCiExpressionLanguage

class GitLabCiExpressionTokenType(debugName: String) : IElementType(debugName, GitLabCiExpressionLanguage)
