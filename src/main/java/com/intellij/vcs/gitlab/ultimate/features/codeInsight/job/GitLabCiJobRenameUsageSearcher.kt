/*
 * Supplies rename usages for GitLab CI job symbols by running the shared job word search and
 * wrapping each found range so the rename refactoring can rewrite it in place.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.refactoring.rename.api.PsiModifiableRenameUsage
import com.intellij.refactoring.rename.api.RenameUsage
import com.intellij.refactoring.rename.api.RenameUsageSearchParameters
import com.intellij.refactoring.rename.api.RenameUsageSearcher
import com.intellij.util.Query

class GitLabCiJobRenameUsageSearcher : RenameUsageSearcher {
  override fun collectSearchRequest(parameters: RenameUsageSearchParameters): Query<out RenameUsage>? {
    // Returns null for any other target, leaving it to other searchers.
    val target = parameters.target as? GitLabCiJobSymbol ?: return null
    val searchScope = parameters.searchScope
    val project = parameters.project

    val query = createJobSearchRequest(target, searchScope, project)
    return query.mapping { PsiModifiableRenameUsage.defaultPsiModifiableRenameUsage(it) }
  }
}
