// Stand-in for the IDE host's find-usages API: runs the registered usage searchers for a target and collects their usages.
package com.intellij.find.usages.impl

import com.intellij.find.usages.api.SearchTarget
import com.intellij.find.usages.api.Usage
import com.intellij.find.usages.api.UsageSearchParameters
import com.intellij.find.usages.api.UsageSearcher
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.psi.search.SearchScope

object UsageSearch {
  private val EP_NAME = ExtensionPointName<UsageSearcher>("com.intellij.usageSearcher")

  /** The usages of the target in the scope (by default its maximal scope, which must then be given). */
  @JvmStatic
  @JvmOverloads
  fun search(project: Project, target: SearchTarget, scope: SearchScope = requireNotNull(target.maximalSearchScope) { "no search scope" }): List<Usage> {
    val parameters = object : UsageSearchParameters {
      override val project = project
      override val target = target
      override val searchScope = scope
    }
    return EP_NAME.extensionList.flatMap { it.collectSearchRequest(parameters)?.findAll() ?: emptyList() }.distinct()
  }
}
