package com.jetbrains.clones.presentation

import com.intellij.diff.DiffContentFactory
import com.intellij.diff.contents.DiffContent
import com.intellij.diff.contents.EmptyContent
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.clones.structures.TextFragment

/**
 * Previews of fragments.
 */
class PreviewPanel {
  companion object {
    /**
     * The fragment's document limited to its range; empty when the file has no document.
     */
    fun createContent(project: Project, fragment: TextFragment): DiffContent {
      val document = FileDocumentManager.getInstance().getDocument(fragment.file) ?: return EmptyContent()
      // The range's offsets are taken against the document's current text, so they must lie within
      // its length.
      return DiffContentFactory.getInstance().createFragment(project, document, fragment.range)
    }
  }
}
