/*
 * Shows two document ranges side by side in a read-only diff panel. setLeft and setRight each turn
 * a RangeMarker into diff content. Each then rebuilds the whole request from both stored sides, so
 * a side that was never set shows empty content with an empty label. The getters return the
 * markers last accepted.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.diff.DiffManager
import com.intellij.diff.DiffRequestPanel
import com.intellij.diff.contents.DiffContent
import com.intellij.diff.contents.EmptyContent
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.diff.util.DiffUserDataKeys
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.TextRange
import com.jetbrains.clones.presentation.PreviewPanel
import com.jetbrains.clones.structures.TextFragment

import javax.swing.JComponent

internal class DiffController(val project: Project, parent: Disposable) {

  private val diffPanel: DiffRequestPanel = DiffManager.getInstance().createRequestPanel(project, parent, null).apply {
    putContextHints(DiffUserDataKeys.FORCE_READ_ONLY, true)
  }

  private var left: ContentDescriptor = ContentDescriptor()
  private var right: ContentDescriptor = ContentDescriptor()

  fun getComponent(): JComponent = diffPanel.component
  fun getLeftRange(): RangeMarker? = left.range
  fun getRightRange(): RangeMarker? = right.range

  fun setLeft(rangeMarker: RangeMarker, @NlsContexts.Label description: String) {
    // If the marker is invalid or its document has no file, this side keeps its previous
    // descriptor, yet update still rebuilds the request.
    createContent(rangeMarker)?.let { left = ContentDescriptor(it, description, rangeMarker) }
    update()
  }

  fun setRight(rangeMarker: RangeMarker, @NlsContexts.Label description: String) {
    createContent(rangeMarker)?.let { right = ContentDescriptor(it, description, rangeMarker) }
    update()
  }

  /**
   * Returns null when the marker is no longer valid or its document has no file; otherwise
   * previews the marker's current start and end offsets.
   */
  private fun createContent(rangeMarker: RangeMarker): DiffContent? {
    val file = FileDocumentManager.getInstance().getFile(rangeMarker.document)
    if (rangeMarker.isValid && file != null) {
      val textFragment = TextFragment(file, TextRange(rangeMarker.startOffset, rangeMarker.endOffset))
      return PreviewPanel.createContent(project, textFragment)
    }
    return null
  }

  private fun update() {
    diffPanel.request = SimpleDiffRequest(null, left.content, right.content, left.description, right.description)
  }

  /**
   * The defaults describe an unset side: empty content, an empty label and no range.
   */
  private data class ContentDescriptor(
    val content: DiffContent = EmptyContent(),
    @NlsContexts.Label  val description: String = "",
    val range: RangeMarker? = null)
}
