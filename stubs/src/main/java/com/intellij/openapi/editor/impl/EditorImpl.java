// Stand-in for the IDE host: a headless editor: a document and a caret.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class EditorImpl implements Editor, CaretModel {
  private final Document document;
  private final Project project;
  private int offset;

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
  public int getOffset() { return offset; }

  @Override
  public void moveToOffset(int offset) { this.offset = offset; }

  @Override
  public com.intellij.openapi.editor.Caret getCurrentCaret() {
    return new com.intellij.openapi.editor.Caret() {
      @Override
      public int getOffset() { return offset; }

      @Override
      public int getVisualLineStart() { return document.getLineStartOffset(document.getLineNumber(offset)); }
    };
  }
}
