package com.intellij.vcs.gitlab.ultimate.ci.sh.injection

import com.intellij.lang.Language
import com.intellij.lang.injection.general.Injection
import com.intellij.lang.injection.general.LanguageInjectionContributor
import com.intellij.lang.injection.general.SimpleInjection
import com.intellij.psi.PsiElement
import com.intellij.vcs.gitlab.ultimate.ci.sh.shellLanguageId

/**
 * Enables shell language injection in GitLab CI files. The class is responsible for creating an injection
 * for the proper context element, when injection is enabled in the settings
 */
class GitLabCiShellLanguageInjectionContributor : LanguageInjectionContributor {
  override fun getInjection(context: PsiElement): Injection? {
    // Checked first so a disabled setting skips all further work and no injection is created.
    if (!GitLabCiShellLanguageInjectionSettings.getInstance(context.project).languageInjectionEnabled) {
      return null
    }
    if (!context.isAcceptableForShellScriptInjection()) {
      return null
    }
    // Returns null when no shell language is registered, leaving the element uninjected.
    val shellLanguage = Language.findLanguageByID(shellLanguageId) ?: return null
    // Empty prefix and suffix inject the element text unchanged as shell.
    return SimpleInjection(shellLanguage, "", "", null)
  }
}
