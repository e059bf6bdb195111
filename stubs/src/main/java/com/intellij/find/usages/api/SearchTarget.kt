// Stand-in for the IDE host's find-usages API: something whose usages can be searched.
package com.intellij.find.usages.api

import com.intellij.model.Pointer
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.search.SearchScope

interface SearchTarget {
  fun createPointer(): Pointer<out SearchTarget>

  fun presentation(): TargetPresentation

  val usageHandler: UsageHandler

  /** The widest scope the search may cover; null for no limit. */
  val maximalSearchScope: SearchScope?
    get() = null
}
