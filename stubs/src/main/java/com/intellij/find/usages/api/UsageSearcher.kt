// Stand-in for the IDE host's find-usages API: searchers of usages (registered as usageSearcher).
package com.intellij.find.usages.api

import com.intellij.util.Query

interface UsageSearcher {
  /** The query of usages for the parameters, or null if the target is not this searcher's. */
  fun collectSearchRequest(parameters: UsageSearchParameters): Query<out Usage>?
}
