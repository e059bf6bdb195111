// Stand-in for the IDE host's collaboration support: a layout of one child filling its parent, with a preferred size limit.
package com.intellij.collaboration.ui.layout

import com.intellij.collaboration.ui.util.DimensionRestrictions
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

class SizeRestrictedSingleComponentLayout : LayoutManager {
  var prefSize: DimensionRestrictions = DimensionRestrictions.None

  override fun addLayoutComponent(name: String?, comp: Component?) = Unit
  override fun removeLayoutComponent(comp: Component?) = Unit

  override fun preferredLayoutSize(parent: Container): Dimension {
    val child = parent.components.firstOrNull { it.isVisible }?.preferredSize ?: Dimension()
    return Dimension(prefSize.getWidth()?.let { minOf(it, child.width) } ?: child.width,
                     prefSize.getHeight()?.let { minOf(it, child.height) } ?: child.height)
  }

  override fun minimumLayoutSize(parent: Container): Dimension = Dimension()

  override fun layoutContainer(parent: Container) {
    parent.components.firstOrNull { it.isVisible }?.setBounds(0, 0, parent.width, parent.height)
  }
}
