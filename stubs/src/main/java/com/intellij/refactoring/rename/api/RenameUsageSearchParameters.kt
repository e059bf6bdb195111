// Stand-in for the IDE host's rename API: what a rename usage search is asked for.
package com.intellij.refactoring.rename.api

import com.intellij.openapi.project.Project
import com.intellij.psi.search.SearchScope

interface RenameUsageSearchParameters {
  val project: Project

  val target: RenameTarget

  val searchScope: SearchScope
}
