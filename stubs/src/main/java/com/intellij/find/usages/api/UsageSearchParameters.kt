// Stand-in for the IDE host's find-usages API: what a usage search is asked for.
package com.intellij.find.usages.api

import com.intellij.openapi.project.Project
import com.intellij.psi.search.SearchScope

interface UsageSearchParameters {
  val project: Project

  val target: SearchTarget

  val searchScope: SearchScope
}
