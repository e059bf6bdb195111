package com.jetbrains.clones.toolwindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.components.JBScrollPane
import com.jetbrains.clones.structures.TextFragment
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JSplitPane

/**
 * A tab of the duplicates tool window: the list of fragments beside the diff of the two chosen
 * ones.
 */
internal class ShowAllDuplicatesPanel(project: Project, fragments: List<TextFragment>) : JPanel(BorderLayout()), Disposable {
  /**
   * The diff controller is created first because the list sets its sides during its own
   * initialisation.
   */
  private val diffController = DiffController(project, this)
  private val duplicatesList = DuplicatesList(fragments, diffController)

  val preferredFocusableComponent: JComponent get() = duplicatesList

  init {
    add(JSplitPane(JSplitPane.HORIZONTAL_SPLIT, JBScrollPane(duplicatesList), diffController.getComponent()), BorderLayout.CENTER)
  }

  override fun dispose() {
    // Disposing the list releases its rows' range markers and both navigators.
    Disposer.dispose(duplicatesList)
  }
}
