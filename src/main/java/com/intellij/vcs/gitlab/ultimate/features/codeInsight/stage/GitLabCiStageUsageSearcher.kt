/*
 * Answers find-usages requests for GitLab CI stage symbols. Any other target yields null so that
 * other searchers handle it, while a stage target goes with the requested scope and project to
 * createStageSearchRequest.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.find.usages.api.SearchTarget
import com.intellij.find.usages.api.Usage
import com.intellij.find.usages.api.UsageSearchParameters
import com.intellij.find.usages.api.UsageSearcher
import com.intellij.openapi.project.Project
import com.intellij.psi.search.SearchScope
import com.intellij.util.Query

internal class GitLabCiStageUsageSearcher : UsageSearcher {
  override fun collectSearchRequest(parameters: UsageSearchParameters): Query<out Usage>? {
    val stageSymbol = parameters.target as? GitLabCiStageSymbol ?: return null
    return createStageSearchRequest(symbol = stageSymbol, searchScope = parameters.searchScope, project = parameters.project)
  }
}
