// Stand-in for the IDE host: a headless editor: a document and a caret that follows the document's edits.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;

public class EditorImpl implements Editor, CaretModel {
  private final Document document;
  private final Project project;
  /** The caret's place: a range marker, so that edits before it move it. */
  private RangeMarker caret;

  public EditorImpl(Document document, Project project) {
    this.document = document;
    this.project = project;
  }

  @Override
  public Document getDocument() { return document; }

  @Override
  public Project getProject() { return project; }

  @Override
  public CaretModel getCaretModel() { return this; }

  @Override
  public int getOffset() { return caret == null ? 0 : caret.getStartOffset(); }

  @Override
  public void moveToOffset(int offset) {
    if (caret != null) caret.dispose();
    caret = document.createRangeMarker(offset, offset);
  }

  @Override
  public com.intellij.openapi.editor.Caret getCurrentCaret() {
    return new com.intellij.openapi.editor.Caret() {
      @Override
      public int getOffset() { return EditorImpl.this.getOffset(); }

      // Logical line start here; the IDE's caret goes by visual lines, with soft wraps.
      @Override
      public int getVisualLineStart() { return document.getLineStartOffset(document.getLineNumber(getOffset())); }
    };
  }
}
