// Stand-in for the IDE host: the view of a file as PSI.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileViewProvider {
  PsiManager getManager();

  VirtualFile getVirtualFile();

  Document getDocument();

  CharSequence getContents();

  Language getBaseLanguage();

  FileType getFileType();

  PsiFile getPsi(Language language);

  long getModificationStamp();
}
