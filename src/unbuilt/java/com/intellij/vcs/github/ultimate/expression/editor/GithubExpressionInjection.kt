/*
 * Declares one shared injection of the expression language with an empty prefix and suffix.
 */
package com.intellij.vcs.github.ultimate.expression.editor

import com.intellij.lang.injection.general.SimpleInjection
import com.intellij.vcs.github.ultimate.expression.lang.GithubExpressionLanguage

object GithubExpressionInjection : SimpleInjection(GithubExpressionLanguage, "", "", null)
