// Stand-in for the IDE host: what a tool window is registered with (Kotlin, as its callers use named arguments).
package com.intellij.openapi.wm

data class RegisterToolWindowTask(
  val id: String,
  val anchor: ToolWindowAnchor = ToolWindowAnchor.LEFT,
  val canWorkInDumbMode: Boolean = true,
  val shouldBeAvailable: Boolean = true,
)
