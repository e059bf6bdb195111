// Stand-in for the IDE host's find-usages API: a found usage.
package com.intellij.find.usages.api

import com.intellij.model.Pointer

interface Usage {
  fun createPointer(): Pointer<out Usage>

  /** Whether the usage is the declaration of the target. */
  val declaration: Boolean
}
