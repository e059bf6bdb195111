package com.intellij.vcs.github.ultimate.features.ide.inspections

import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.components.service
import com.intellij.psi.PsiElementVisitor
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.features.ide.githubActionsSupportEnabled
import org.jetbrains.plugins.github.extensions.isGithubActionsFile
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLValue

/**
 * The base of the action inspections: they visit only workflow and action files, and only with GitHub Actions
 * support on.
 */
abstract class BaseGitHubActionInspection : LocalInspectionTool() {
  /**
   * The checks run once each time a visitor is built, not once per element.
   */
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean, session: LocalInspectionToolSession): PsiElementVisitor {
    // An empty visitor gives subclasses no elements at all, so they need no support or file checks
    // of their own.
    if (!githubActionsSupportEnabled() || !isGithubActionsFile(holder.file)) return PsiElementVisitor.EMPTY_VISITOR
    // Subclasses implement this two-argument overload.
    return buildVisitor(holder, isOnTheFly)
  }
}

/** The inputs of the action this `uses:` key names; empty when the catalog does not know it. */
internal fun YAMLKeyValue.getActionInputs(): Map<String, GitHubActionMetadata.Input> =
  project.service<GitHubActionsCatalog>().resolveActionMetadata(valueText)?.inputs ?: emptyMap()

/** The metadata of the action this `uses:` value names, or null when the catalog does not know it. */
internal fun YAMLValue.getActionMetadata(): GitHubActionMetadata? =
  project.service<GitHubActionsCatalog>().resolveActionMetadata(text)
