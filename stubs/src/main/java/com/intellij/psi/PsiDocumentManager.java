// Stand-in for the IDE host: documents of PSI files; PSI follows documents on the next lookup.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiDocumentManager {
  private final Project project;

  public PsiDocumentManager(Project project) {
    this.project = project;
  }

  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public Document getDocument(PsiFile file) {
    VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
    return FileDocumentManager.getInstance().getDocument(virtualFile);
  }

  /**
   * Does nothing; the platform brings the PSI up to date here.
   */
  public void commitDocument(Document document) { }
}
