/*
 * Attaches one GitLabCiJobPsiSymbolReference to a YAML scalar when GitLab CI code insight applies
 * to it and its full YAML key path matches JOB_NEEDS_REGEX or JOB_NEEDS_JOB_REGEX. The reference
 * covers the range reported by the scalar's manipulator, and resolving and completion are then
 * done by the reference itself. getSearchRequests contributes no search requests, so searches for
 * a job symbol get nothing from this provider.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.model.Symbol
import com.intellij.model.psi.PsiExternalReferenceHost
import com.intellij.model.psi.PsiSymbolReferenceHints
import com.intellij.model.psi.PsiSymbolReferenceProvider
import com.intellij.model.search.SearchRequest
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.psi.ElementManipulators
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPatterns
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.isGitLabCiCodeInsightApplicable
import org.jetbrains.yaml.context.fullYamlKey
import org.jetbrains.yaml.psi.YAMLScalar

private val LOG = logger<GitLabCiJobPsiSymbolReferenceProvider>()

/**
 * Provides references from job names listed under `needs` to the jobs declared in the same document.
 */
internal class GitLabCiJobPsiSymbolReferenceProvider : PsiSymbolReferenceProvider {
  // The hints are not consulted, so every qualifying scalar yields its reference whatever offset
  // or target was asked for.
  override fun getReferences(element: PsiExternalReferenceHost, hints: PsiSymbolReferenceHints): Collection<GitLabCiJobPsiSymbolReference> {
    if (!isGitLabCiCodeInsightApplicable(element)) return emptyList()
    if (element !is YAMLScalar) return emptyList()

    val fullYamlKey = fullYamlKey(element)

    // Two patterns are checked, so that a job named directly as a list item and one written under
    // a key of a mapping item can both match. A scalar that matches neither pattern gets no
    // reference.
    if (!GitLabCiMetadataPatterns.JOB_NEEDS_REGEX.matches(fullYamlKey)
        && !GitLabCiMetadataPatterns.JOB_NEEDS_JOB_REGEX.matches(fullYamlKey)
    ) {
      return emptyList()
    }

    val manipulator = ElementManipulators.getManipulator(element)
    if (manipulator == null) {
      // The error is logged and an empty result returned instead of a reference with an unknown
      // range.
      LOG.error("ElementManipulators for YAMLScalar is missing")
      return emptyList()
    }
    val rangeInElement = manipulator.getRangeInElement(element)

    return listOf(GitLabCiJobPsiSymbolReference(element, rangeInElement))
  }

  // An empty list means this provider contributes no search requests for any target.
  override fun getSearchRequests(project: Project, target: Symbol): Collection<SearchRequest> {
    return emptyList()
  }
}
