/*
 * Decides for each element offered by the platform whether to inject shell script, only when the
 * project flag is on and the shared acceptance check passes.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.shell

import com.intellij.lang.Language
import com.intellij.lang.injection.general.Injection
import com.intellij.lang.injection.general.LanguageInjectionContributor
import com.intellij.lang.injection.general.SimpleInjection
import com.intellij.psi.PsiElement

internal class GitLabCiShellLanguageInjectionContributor : LanguageInjectionContributor {
  override fun getInjection(context: PsiElement): Injection? {
    if (!GitLabCiLanguageInjectionSettings.getInstance(context.project).languageInjectionEnabled) {
      return null
    }
    if (!isAcceptableForShellScriptInjection(context)) {
      return null
    }
    // If no language with this ID is registered, nothing is injected; empty prefix and suffix
    // inject the text unchanged.
    return Language.findLanguageByID(SHELL_LANGUAGE_ID)
      ?.let { SimpleInjection(it, "", "", null) }
  }
}
