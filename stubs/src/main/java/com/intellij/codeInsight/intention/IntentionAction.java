// Stand-in for the IDE host: intentions.
package com.intellij.codeInsight.intention;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public interface IntentionAction {
  String getText();

  String getFamilyName();

  boolean isAvailable(Project project, Editor editor, PsiFile file);

  void invoke(Project project, Editor editor, PsiFile file);

  default boolean startInWriteAction() { return true; }

  /**
   * Always EMPTY in this stub; the platform default can run the action on a preview copy of the
   * file.
   */
  default IntentionPreviewInfo generatePreview(Project project, Editor editor, PsiFile file) { return IntentionPreviewInfo.EMPTY; }
}
