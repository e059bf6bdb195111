// Stand-in for the IDE host: the state of an inserted completion item.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class InsertionContext {
  private final PsiFile file;
  private final Editor editor;
  private final int startOffset;
  /**
   * Fixed here; IntelliJ's InsertionContext keeps its tail offset moving with later document
   * edits.
   */
  private int tailOffset;

  public InsertionContext(PsiFile file, Editor editor, int startOffset, int tailOffset) {
    this.file = file;
    this.editor = editor;
    this.startOffset = startOffset;
    this.tailOffset = tailOffset;
  }

  public PsiFile getFile() { return file; }

  public Editor getEditor() { return editor; }

  public Document getDocument() { return editor.getDocument(); }

  public Project getProject() { return file.getProject(); }

  public int getStartOffset() { return startOffset; }

  public int getTailOffset() { return tailOffset; }
}
