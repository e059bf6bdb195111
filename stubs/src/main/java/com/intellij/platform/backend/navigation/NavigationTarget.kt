// Stand-in for the IDE host's navigation API: something the editor can go to.
package com.intellij.platform.backend.navigation

import com.intellij.model.Pointer
import com.intellij.platform.backend.presentation.TargetPresentation

interface NavigationTarget {
  fun createPointer(): Pointer<out NavigationTarget>

  fun computePresentation(): TargetPresentation

  fun navigationRequest(): NavigationRequest?
}
