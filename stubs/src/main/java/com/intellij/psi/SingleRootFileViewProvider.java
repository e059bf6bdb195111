// Stand-in for the IDE host: a file with one PSI tree, of the language of its file type.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiPlainTextFileImpl;
import com.intellij.testFramework.LightVirtualFile;

public class SingleRootFileViewProvider implements FileViewProvider {
  private final PsiManager manager;
  private final VirtualFile file;
  private final Language language;
  private final long stamp;
  private PsiFile psi;

  public SingleRootFileViewProvider(PsiManager manager, VirtualFile file) {
    this.manager = manager;
    this.file = file;
    Document document = getDocument();
    // The stamp is taken once, from the document at construction (0 without one), and is never
    // updated, whereas the platform's stamp follows the file; PsiManager compares the two to
    // decide on a reparse.
    this.stamp = document == null ? 0 : document.getModificationStamp();
    Language language = file instanceof LightVirtualFile ? ((LightVirtualFile)file).getLanguage() : null;
    if (language == null) {
      FileType type = file.getFileType();
      language = type instanceof LanguageFileType ? ((LanguageFileType)type).getLanguage() : PlainTextLanguage.INSTANCE;
    }
    this.language = language;
  }

  @Override
  public PsiManager getManager() { return manager; }

  @Override
  public VirtualFile getVirtualFile() { return file; }

  @Override
  public Document getDocument() { return FileDocumentManager.getInstance().getDocument(file); }

  @Override
  public CharSequence getContents() {
    Document document = getDocument();
    // A file with no document reads as empty text here, whereas the platform reads the file's
    // stored content.
    return document == null ? "" : document.getCharsSequence();
  }

  @Override
  public Language getBaseLanguage() { return language; }

  @Override
  public FileType getFileType() { return file.getFileType(); }

  @Override
  public long getModificationStamp() { return stamp; }

  @Override
  public synchronized PsiFile getPsi(Language language) {
    if (language != this.language) return null;
    if (psi == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
      psi = definition == null ? new PsiPlainTextFileImpl(this) : definition.createFile(this);
    }
    return psi;
  }
}
