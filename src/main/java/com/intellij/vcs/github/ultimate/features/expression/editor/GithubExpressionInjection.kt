/*
 * Shared injection that injects the expression language with an empty prefix and suffix.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.lang.injection.general.SimpleInjection
import com.intellij.vcs.github.ultimate.features.expression.lang.GithubExpressionLanguage

internal object GithubExpressionInjection : SimpleInjection(GithubExpressionLanguage.INSTANCE, "", "", null)
