// Stand-in for the IDE host's rename API: a usage that a rename may change.
package com.intellij.refactoring.rename.api

import com.intellij.model.Pointer

interface RenameUsage {
  fun createPointer(): Pointer<out RenameUsage>

  val declaration: Boolean
}
