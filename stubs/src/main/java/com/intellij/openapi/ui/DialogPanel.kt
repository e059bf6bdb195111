// Stand-in for the IDE host: a panel of the UI DSL whose bound controls are checked, applied and reset together.
package com.intellij.openapi.ui

import javax.swing.BoxLayout
import javax.swing.JPanel

class DialogPanel : JPanel() {
  internal val isModifiedCallbacks = ArrayList<() -> Boolean>()
  internal val applyCallbacks = ArrayList<() -> Unit>()
  internal val resetCallbacks = ArrayList<() -> Unit>()

  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
  }

  fun isModified(): Boolean = isModifiedCallbacks.any { it() }

  fun apply() = applyCallbacks.forEach { it() }

  fun reset() = resetCallbacks.forEach { it() }

  fun registerBinding(isModified: () -> Boolean, apply: () -> Unit, reset: () -> Unit) {
    isModifiedCallbacks.add(isModified)
    applyCallbacks.add(apply)
    resetCallbacks.add(reset)
  }
}
