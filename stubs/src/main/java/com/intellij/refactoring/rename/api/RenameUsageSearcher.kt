// Stand-in for the IDE host's rename API: searchers of rename usages (registered as renameUsageSearcher).
package com.intellij.refactoring.rename.api

import com.intellij.util.Query

interface RenameUsageSearcher {
  /** The query of rename usages for the parameters, or null if the target is not this searcher's. */
  fun collectSearchRequest(parameters: RenameUsageSearchParameters): Query<out RenameUsage>?
}
