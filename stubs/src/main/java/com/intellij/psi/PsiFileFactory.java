// Stand-in for the IDE host: PSI files made from text, over in-memory files.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.project.Project;
import com.intellij.testFramework.LightVirtualFile;

public class PsiFileFactory {
  private final Project project;

  public PsiFileFactory(Project project) {
    this.project = project;
  }

  public static PsiFileFactory getInstance(Project project) {
    return project.getService(PsiFileFactory.class);
  }

  public PsiFile createFileFromText(String name, Language language, CharSequence text) {
    // The platform's factory builds the file directly, but here it goes through
    // PsiManager.findFile, so the manager caches each file made this way.
    return PsiManager.getInstance(project).findFile(new LightVirtualFile(name, language, text));
  }

  public PsiFile createFileFromText(String name, FileType fileType, CharSequence text) {
    return PsiManager.getInstance(project).findFile(new LightVirtualFile(name, fileType, text));
  }

  public PsiFile createFileFromText(String name, String text) {
    return createFileFromText(name, FileTypeManager.getInstance().getFileTypeByFileName(name), text);
  }

  public PsiFile createFileFromText(Language language, CharSequence text) {
    return createFileFromText("dummy", language, text);
  }
}
