/*
 * Attaches a stage reference to each scalar in GitLab CI files whose full YAML key path matches
 * GitLabCiMetadataPatterns.JOB_STAGE_REGEX; the reference covers the text of the value. This
 * provider contributes no search requests, so getSearchRequests returns an empty list for every
 * target.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.model.Symbol
import com.intellij.model.psi.PsiExternalReferenceHost
import com.intellij.model.psi.PsiSymbolReferenceHints
import com.intellij.model.psi.PsiSymbolReferenceProvider
import com.intellij.model.search.SearchRequest
import com.intellij.openapi.project.Project
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.GitLabCiMetadataPatterns
import com.intellij.vcs.gitlab.ultimate.features.codeInsight.isGitLabCiCodeInsightApplicable
import org.jetbrains.yaml.context.fullYamlKey
import org.jetbrains.yaml.psi.YAMLScalar

internal class GitLabCiStagePsiSymbolReferenceProvider : PsiSymbolReferenceProvider {

  override fun getSearchRequests(project: Project, target: Symbol): Collection<SearchRequest> {
    return emptyList()
  }

  override fun getReferences(
    element: PsiExternalReferenceHost,
    hints: PsiSymbolReferenceHints
  ): Collection<GitLabCiStagePsiSymbolReference> {
    if (!isGitLabCiCodeInsightApplicable(element)) {
      return emptyList()
    }

    if (element !is YAMLScalar) {
      return emptyList()
    }

    // fullYamlKey gives the key path of the scalar, so only values under a key shaped like a job's
    // stage key get a reference.
    if (!GitLabCiMetadataPatterns.JOB_STAGE_REGEX.matches(fullYamlKey(element))) {
      return emptyList()
    }

    // For quoted scalars the range excludes the quotes, so the reference covers only the stage
    // name.
    val rangeInElement = element.textValueRangeInElement ?: return emptyList()

    val reference = GitLabCiStagePsiSymbolReference(
      psiElement = element,
      rangeInElement = rangeInElement
    )
    return listOf(reference)
  }
}

// Matches a job's stage key path, e.g. "build-job.stage"
private val JOB_STAGE_REGEX = "[\\w-]+\\.stage".toRegex()
