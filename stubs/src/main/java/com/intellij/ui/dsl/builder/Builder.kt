// Stand-in for the IDE host's UI DSL: panel { row { checkBox(..).bindSelected(..) } } over plain Swing.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.components.JBCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.reflect.KMutableProperty0

class Panel internal constructor(internal val dialogPanel: DialogPanel) {
  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val row = Row(this)
    if (label != null) row.component.add(JLabel(label))
    dialogPanel.add(row.component)
    row.init()
    return row
  }
}

class Row internal constructor(internal val panel: Panel) {
  internal val component = JPanel()

  fun checkBox(text: String): Cell<JBCheckBox> {
    val box = JBCheckBox(text)
    component.add(box)
    return Cell(box, panel)
  }
}

class Cell<out T : JComponent> internal constructor(val component: T, internal val panel: Panel)

fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel()
  Panel(dialogPanel).init()
  dialogPanel.reset()
  return dialogPanel
}

fun <T : JBCheckBox> Cell<T>.bindSelected(prop: KMutableProperty0<Boolean>): Cell<T> {
  panel.dialogPanel.registerBinding({ component.isSelected != prop.get() }, { prop.set(component.isSelected) }, { component.isSelected = prop.get() })
  return this
}
