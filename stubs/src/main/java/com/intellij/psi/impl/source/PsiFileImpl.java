// Stand-in for the IDE host: a PSI file whose tree is parsed on first use with its language's parser definition.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.FileElement;

public abstract class PsiFileImpl extends UserDataHolderBase implements PsiFile {
  private final FileViewProvider viewProvider;
  private final Language language;
  private FileElement tree;

  protected PsiFileImpl(FileViewProvider viewProvider, Language language) {
    this.viewProvider = viewProvider;
    this.language = language;
  }

  protected PsiFileImpl(FileViewProvider viewProvider) {
    this(viewProvider, viewProvider.getBaseLanguage());
  }

  @Override
  public FileViewProvider getViewProvider() { return viewProvider; }

  @Override
  public Language getLanguage() { return language; }

  @Override
  public Project getProject() { return viewProvider.getManager().getProject(); }

  @Override
  public PsiManager getManager() { return viewProvider.getManager(); }

  @Override
  public PsiElement getParent() { return getContainingDirectory(); }

  @Override
  public PsiElement getNextSibling() { return null; }

  @Override
  public PsiElement getPrevSibling() { return null; }

  @Override
  public boolean isValid() { return viewProvider.getVirtualFile().isValid(); }

  @Override
  public synchronized ASTNode getNode() {
    // Parsed once and kept; unlike IntelliJ, where the same file object follows committed edits,
    // later changes to the contents are not seen.
    if (tree == null) {
      tree = PsiBuilderImpl.parseFile(getProject(), language, viewProvider.getContents());
      tree.setPsi(this);
    }
    return tree;
  }

  @Override
  public String toString() { return getClass().getSimpleName() + ":" + getName(); }

  private PsiFile originalFile;

  /** The file this one is a copy of (completion works on a copy), else this file. */
  @Override
  public PsiFile getOriginalFile() { return originalFile != null ? originalFile : this; }

  public void setOriginalFile(PsiFile originalFile) { this.originalFile = originalFile; }

  private PsiElement injectionHost;

  /** An injected fragment's file: the host element it stands in; else the parent. */
  @Override
  public PsiElement getContext() { return injectionHost != null ? injectionHost : getParent(); }

  public void setInjectionHost(PsiElement injectionHost) { this.injectionHost = injectionHost; }
}
