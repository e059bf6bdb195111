package com.intellij.vcs.gitlab.ultimate.features.codeInsight

import com.intellij.lang.injection.general.Injection
import com.intellij.lang.injection.general.LanguageInjectionContributor
import com.intellij.lang.injection.general.SimpleInjection
import com.intellij.psi.PsiElement
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPaths.RULES_IF
import com.intellij.vcs.gitlab.ultimate.features.expressionLang.lang.GitLabCiExpressionLanguage
import org.jetbrains.yaml.psi.YAMLScalar

/**
 * Injects the GitLab CI expression language into the `if:` values under `rules:` of a job or of
 * `workflow:` in GitLab CI files; the whole scalar value is the expression.
 */
internal class GitLabCiExpressionLanguageInjectionContributor : LanguageInjectionContributor {
  override fun getInjection(context: PsiElement): Injection? {
    // Checked first, so files outside GitLab CI return before any key-path matching.
    if (!isGitLabCiCodeInsightApplicable(context)) return null
    if (context !is YAMLScalar || !yamlKeysPattern(RULES_IF).accepts(context)) return null
    // With an empty prefix and suffix, the injected text is exactly the scalar value. No support
    // id is given.
    return SimpleInjection(GitLabCiExpressionLanguage, "", "", null)
  }
}
