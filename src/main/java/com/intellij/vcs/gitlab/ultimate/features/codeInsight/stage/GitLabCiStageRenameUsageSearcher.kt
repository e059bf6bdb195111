/*
 * Supplies rename usages for stage symbols. The query from createStageSearchRequest is mapped so
 * that each found usage becomes a default modifiable rename usage, which rename can edit. Targets
 * that are not a GitLabCiStageSymbol yield null.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.refactoring.rename.api.PsiModifiableRenameUsage
import com.intellij.refactoring.rename.api.RenameUsage
import com.intellij.refactoring.rename.api.RenameUsageSearchParameters
import com.intellij.refactoring.rename.api.RenameUsageSearcher
import com.intellij.util.Query

internal class GitLabCiStageRenameUsageSearcher : RenameUsageSearcher {

  override fun collectSearchRequest(parameters: RenameUsageSearchParameters): Query<out RenameUsage>? {
    val symbol = parameters.target as? GitLabCiStageSymbol ?: return null
    val searchScope = parameters.searchScope
    val project = parameters.project

    val query = createStageSearchRequest(symbol, searchScope, project)
    return query.mapping { PsiModifiableRenameUsage.defaultPsiModifiableRenameUsage(it) }
  }
}
