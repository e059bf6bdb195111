/*
 * Declares the single language object, identified by the ID string passed to Language.
 */
package com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang

import com.intellij.lang.Language

public object GitLabCiExpressionLanguage : Language("GitLabCiExpressionLanguage")
