package com.jetbrains.clones.toolwindow

import com.intellij.icons.AllIcons
import java.awt.BorderLayout
import java.awt.FlowLayout
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The renderer of a row: the description and the buttons sending the fragment to the left or the
 * right side of the diff.
 */
internal class RowPanel : JPanel(BorderLayout()) {
  val label = JLabel()
  val leftButton = JLabel(AllIcons.Duplicates.SendToTheLeftGrayed)
  val rightButton = JLabel(AllIcons.Duplicates.SendToTheRightGrayed)

  init {
    // Zero gaps keep the right button flush against the left one, matching the bounds set below.
    val buttons = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0))
    buttons.add(leftButton)
    buttons.add(rightButton)
    add(buttons, BorderLayout.WEST)
    add(label, BorderLayout.CENTER)
    // Button bounds are read for hit testing, so they are laid out once at the icons' size.
    leftButton.setBounds(0, 0, leftButton.icon.iconWidth, leftButton.icon.iconHeight)
    // The right button starts where the left one ends; for example, a 16-pixel icon places it at x
    // 16.
    rightButton.setBounds(leftButton.icon.iconWidth, 0, rightButton.icon.iconWidth, rightButton.icon.iconHeight)
  }
}
