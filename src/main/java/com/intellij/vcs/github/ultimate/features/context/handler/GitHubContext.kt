/*
 * Supplies completion for `github.` context properties. Each name in a fixed list becomes a lookup
 * item with the context icon and a short description read from a message bundle.
 */
package com.intellij.vcs.github.ultimate.features.context.handler

import com.intellij.codeInsight.lookup.AutoCompletionPolicy
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.psi.PsiElement
import com.intellij.vcs.github.ultimate.features.context.ReferenceContext
import com.intellij.vcs.github.ultimate.features.i18n.GithubVariablesDescriptionBundle
import javax.swing.Icon

@Suppress("UNUSED")
object GitHubContext : ReferenceContext() {
  /**
   * Accepts any property name made of letters, digits, underscores or hyphens, not just the listed
   * ones, and has no group isolating the name.
   */
  override val referencePrefixRegex: Regex = Regex("(github)\\.[a-zA-Z0-9_-]+")
  override val completePrefixRegex = Regex("github")
  override val icon: Icon = AllIcons.Debugger.VariablesTab

  /**
   * List order is the order of the lookup items. Each name needs a `github.<name>.description`
   * bundle key, e.g. `github.sha.description`.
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

  // Short description of each variable: the first sentence of its bundle message
  private val descriptionMap: Map<String, String> by lazy {
    githubVars.associateWith {
      // The text is cut at the first period, so "The commit SHA. More" yields "The commit SHA". A
      // message with no period is kept whole.
      GithubVariablesDescriptionBundle.message("github.$it.description").substringBefore(".")
    }
  }

  /**
   * Ignores yamlElement and offers the same items everywhere. The policy keeps a lone matching
   * item from being inserted automatically while the user types.
   */
  override fun provideLookupElements(yamlElement: PsiElement): Sequence<LookupElement> =
    githubVars.map { githubValue ->
      LookupElementBuilder.create(githubValue).withIcon(icon).withTypeText(descriptionMap[githubValue])
        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE)
    }.asSequence()

}
