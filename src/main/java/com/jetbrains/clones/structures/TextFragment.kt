package com.jetbrains.clones.structures

import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile

data class TextFragment(val file: VirtualFile, val range: TextRange) {
  /**
   * The 1-based lines of the range's start and end offsets; empty when the file has no document.
   */
  val lines: IntRange
    get() {
      val document = FileDocumentManager.getInstance().getDocument(file) ?: return IntRange.EMPTY
      // Document lines are 0-based, hence the +1. An end offset at the start of a line counts that
      // line.
      return document.getLineNumber(range.startOffset) + 1..document.getLineNumber(range.endOffset) + 1
    }
}
