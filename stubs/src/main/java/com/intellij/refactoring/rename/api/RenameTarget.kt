// Stand-in for the IDE host's rename API: something that can be renamed.
package com.intellij.refactoring.rename.api

import com.intellij.model.Pointer
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.search.SearchScope

interface RenameTarget {
  fun createPointer(): Pointer<out RenameTarget>

  val targetName: String

  fun presentation(): TargetPresentation

  /** The widest scope the rename may cover; null for no limit. */
  val maximalSearchScope: SearchScope?
    get() = null
}
