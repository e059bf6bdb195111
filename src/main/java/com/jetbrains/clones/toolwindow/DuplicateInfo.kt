package com.jetbrains.clones.toolwindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.util.NlsContexts

/**
 * A row of the duplicates list: the fragment's range and its text.
 */
internal class DuplicateInfo(val range: RangeMarker, @NlsContexts.Label val description: String) : Disposable {
  /**
   * Releases the range marker so the document no longer updates it on edits.
   */
  override fun dispose() {
    range.dispose()
  }
}
