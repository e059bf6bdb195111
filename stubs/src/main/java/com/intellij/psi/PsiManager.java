// Stand-in for the IDE host: PSI of files and folders; a file is parsed again once its document has changed.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

public class PsiManager {
  private final Project project;
  private final Map<VirtualFile, FileViewProvider> providers = new HashMap<>();

  public PsiManager(Project project) {
    this.project = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.getService(PsiManager.class);
  }

  public Project getProject() {
    return project;
  }

  public synchronized FileViewProvider findViewProvider(VirtualFile file) {
    if (file == null || file.isDirectory() || !file.isValid()) return null;
    FileViewProvider provider = providers.get(file);
    Document document = com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(file);
    if (provider == null || document != null && document.getModificationStamp() != provider.getModificationStamp()) {
      provider = new SingleRootFileViewProvider(this, file);
      providers.put(file, provider);
    }
    return provider;
  }

  public PsiFile findFile(VirtualFile file) {
    FileViewProvider provider = findViewProvider(file);
    return provider == null ? null : provider.getPsi(provider.getBaseLanguage());
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    // A new object each call, equal by folder; the platform reuses one per folder.
    return file != null && file.isDirectory() ? new PsiDirectory(this, file) : null;
  }

  /** Forgets all PSI, so that every file is parsed again. */
  public synchronized void dropPsiCaches() {
    providers.clear();
  }

  /** Changes of the PSI (no counting here: cached values are not kept). */
  public com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return () -> 0;
  }
}
