/*
 * Offers code-completion items for the `github` context of workflow expressions. The items come
 * from a fixed list of variable names. Each item gets the variables-tab icon and, as type text,
 * the first sentence of that variable's localized description. The base `ReferenceContext` is
 * configured through the overridden name, regexes and icon.
 */
package com.intellij.vcs.github.ultimate.contexts.github

import com.intellij.codeInsight.lookup.AutoCompletionPolicy
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.psi.PsiElement
import com.intellij.vcs.github.ultimate.action.context.ReferenceContext
import com.intellij.vcs.github.ultimate.i18n.GithubVariablesDescriptionBundle
import javax.swing.Icon

object GitHubContext : ReferenceContext() {
  override val propertyName: String = "github"
  /**
   * Matches "github." followed by one or more letters, digits, underscores or hyphens, such as
   * "github.run_id", while the group captures only "github".
   */
  override val referencePrefixRegex: Regex = Regex("(github)\\.[a-zA-Z0-9_-]+")

  override val completePrefixRegex: Regex = Regex("github")

  override val icon: Icon = AllIcons.Debugger.VariablesTab

  /**
   * Items are offered in this order, and every name needs a "github.<name>.description" key in the
   * bundle.
   */
  private val githubVars = listOf(
    "action",
    "action_path",
    "action_ref",
    "action_repository",
    "action_status",
    "actor",
    "actor_id",
    "api_url",
    "base_ref",
    "env",
    "event",
    "event_name",
    "event_path",
    "graphql_url",
    "head_ref",
    "job",
    "path",
    "ref",
    "ref_name",
    "ref_protected",
    "ref_type",
    "repository",
    "repository_id",
    "repository_owner",
    "repository_owner_id",
    "repositoryUrl",
    "retention_days",
    "run_attempt",
    "run_id",
    "run_number",
    "secret_source",
    "server_url",
    "sha",
    "token",
    "triggering_actor",
    "workflow",
    "workflow_ref",
    "workflow_sha",
    "workspace"
  )

  // First sentence of each variable's bundle description, shown as type text
  private val descriptionMap: Map<String, String> by lazy {
    githubVars.associateWith {
      // `substringBefore(".")` keeps the text before the first period, or the whole message if
      // there is none, so "Name of the job. More text" becomes "Name of the job".
      GithubVariablesDescriptionBundle.message("github.$it.description").substringBefore(".")
    }
  }

  /**
   * Builds a fresh list of elements on every call; `yamlElement` is not read.
   */
  override fun provideElements(yamlElement: PsiElement): Sequence<LookupElement> {
    return githubVars.map {
      LookupElementBuilder.create(it)
        .withIcon(icon)
        .withTypeText(descriptionMap[it])
        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE)
    }.asSequence()
  }
}
