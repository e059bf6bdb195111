// Stand-in for the IDE host: intentions on the element at the caret.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class PsiElementBaseIntentionAction extends BaseIntentionAction {
  public abstract void invoke(Project project, Editor editor, PsiElement element);

  public abstract boolean isAvailable(Project project, Editor editor, PsiElement element);

  private static PsiElement elementAtCaret(Editor editor, PsiFile file) {
    // Only the caret offset is tried here; the platform also tries the element just before the
    // caret.
    return editor == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    PsiElement element = elementAtCaret(editor, file);
    return element != null && isAvailable(project, editor, element);
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    PsiElement element = elementAtCaret(editor, file);
    if (element != null) invoke(project, editor, element);
  }
}
