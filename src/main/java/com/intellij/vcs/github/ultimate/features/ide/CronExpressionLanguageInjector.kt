/*
 * Injects the cron expression language into the value of a workflow file's `on.schedule.cron` key,
 * so that text is treated as a cron expression rather than plain YAML.
 */
package com.intellij.vcs.github.ultimate.features.ide

import com.intellij.lang.injection.general.Injection
import com.intellij.lang.injection.general.LanguageInjectionContributor
import com.intellij.lang.injection.general.SimpleInjection
import com.intellij.microservices.cron.CronExpLanguage
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.vcs.github.ultimate.features.context.yamlKeysPattern
import com.intellij.vcs.github.ultimate.features.workflow.GithubWorkflowMetadataPaths

class CronExpressionLanguageInjector : LanguageInjectionContributor {
  override fun getInjection(context: PsiElement): Injection? {
    // Only injection hosts can carry injected text; any other element gets no injection.
    if (context !is PsiLanguageInjectionHost) return null
    val project = context.project
    // The default project gets no injection, returning null.
    if (project.isDefault) return null
    // Matches the value of the `on.schedule.cron` key in a workflow file
    val pattern = yamlKeysPattern(GithubWorkflowMetadataPaths.ON_SCHEDULE_CRON)

    // Empty prefix and suffix make the host's whole text the cron expression.
    return if (pattern.accepts(context)) SimpleInjection(CronExpLanguage, "", "", "yaml")
    else null
  }
}
