// Stand-in for the IDE host: PSI helpers.
package com.intellij.psi.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

public final class PsiUtilCore {
  public static VirtualFile getVirtualFile(PsiElement element) {
    if (element == null || !element.isValid()) return null;
    if (element instanceof PsiDirectory directory) return directory.getVirtualFile();
    PsiFile file = element.getContainingFile();
    // an injected fragment belongs to the file of its host
    if (file != null && file.getContext() instanceof PsiLanguageInjectionHost host) return getVirtualFile(host);
    return file == null ? null : file.getVirtualFile();
  }
}
