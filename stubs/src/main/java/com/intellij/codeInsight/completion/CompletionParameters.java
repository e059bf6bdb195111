// Stand-in for the IDE host: where completion was called (position = leaf at the caret in the copy with the dummy identifier).
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class CompletionParameters {
  private final PsiElement position;
  private final PsiFile originalFile;
  private final Editor editor;
  private final CompletionType completionType;

  public CompletionParameters(PsiElement position, PsiFile originalFile, Editor editor, CompletionType completionType) {
    this.position = position;
    this.originalFile = originalFile;
    this.editor = editor;
    this.completionType = completionType;
  }

  public PsiElement getPosition() { return position; }

  public PsiFile getOriginalFile() { return originalFile; }

  public Editor getEditor() { return editor; }

  public CompletionType getCompletionType() { return completionType; }
}
