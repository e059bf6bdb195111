/*
 * Opens the file of a chosen range in an editor and marks that range with search-result
 * highlighting. Each request runs later on the UI thread, outside modal dialogs. Before adding new
 * highlighters to the shared list, it clears those recorded for the previous editor, so normally
 * only one range stays marked. dispose clears whatever remains.
 */
package com.jetbrains.clones.toolwindow

import com.intellij.codeInsight.highlighting.HighlightManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.editor.colors.EditorColors
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project

import java.util.ArrayList

internal class DuplicateNavigator(private val project: Project) : Disposable {
  private val highlightManager = HighlightManager.getInstance(project)
  /**
   * Filled by addRangeHighlight and emptied by removeHighlighting; these highlighters belong to
   * previousEditor.
   */
  private val previousHighlighters: MutableList<RangeHighlighter> = ArrayList()
  private var previousEditor: Editor? = null

  fun highlightAndNavigate(range: RangeMarker?) {
    val application = ApplicationManager.getApplication()
    if (range != null) {
      // The marker is checked again inside the deferred task because its document may change
      // before the task runs; a null range does nothing at all.
      application.invokeLater(
        {
          val document = range.document
          val file = FileDocumentManager.getInstance().getFile(document)
          if (range.isValid && file != null && file.isValid) {
            val descriptor = OpenFileDescriptor(project, file, range.startOffset)
            // Passing false opens the editor without moving focus to it.
            val openTextEditor = FileEditorManager.getInstance(project).openTextEditor(descriptor, false)
            if (openTextEditor != null) {
              removeHighlighting()
              previousEditor = openTextEditor
              highlightManager.addRangeHighlight(openTextEditor, range.startOffset, range.endOffset,
                                                 EditorColors.SEARCH_RESULT_ATTRIBUTES, false,
                                                 previousHighlighters)
            }
          }
        },
        ModalityState.nonModal())
    }
  }

  private fun removeHighlighting() {
    val editor = previousEditor
    if (editor != null) {
      for (highlighter in previousHighlighters) {
        highlightManager.removeSegmentHighlighter(editor, highlighter)
      }
    }
    // The list is cleared even when no editor was recorded, so old highlighters are not removed a
    // second time.
    previousHighlighters.clear()
  }

  override fun dispose() {
    removeHighlighting()
  }
}
