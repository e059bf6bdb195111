/*
 * An IElementType tagged with GitLabCiExpressionLanguage and identified by its debugName.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang

import com.intellij.psi.tree.IElementType
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang.GitLabCiExpressionLanguage

class GitLabCiExpressionElementType(debugName: String) : IElementType(debugName, GitLabCiExpressionLanguage)
