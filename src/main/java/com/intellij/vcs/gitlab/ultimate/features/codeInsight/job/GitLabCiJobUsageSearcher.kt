/*
 * Supplies find-usages queries for GitLab CI job symbols. A target that is a GitLabCiJobSymbol is
 * passed with the search scope and project to createJobSearchRequest, and any other target yields
 * null.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.find.usages.api.Usage
import com.intellij.find.usages.api.UsageSearchParameters
import com.intellij.find.usages.api.UsageSearcher
import com.intellij.util.Query

internal class GitLabCiJobUsageSearcher : UsageSearcher {

  override fun collectSearchRequest(parameters: UsageSearchParameters): Query<out Usage>? {
    val symbol = parameters.target as? GitLabCiJobSymbol ?: return null
    val searchScope = parameters.searchScope
    val project = parameters.project
    return createJobSearchRequest(symbol, searchScope, project)
  }
  
}
