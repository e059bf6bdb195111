// Stand-in for the IDE host's symbol API: the declarations around an offset, from the registered psi.declarationProvider extensions.
package com.intellij.model.psi.impl;

import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.model.psi.PsiSymbolDeclarationProvider;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class PsiSymbolDeclarations {
  public static final ExtensionPointName<PsiSymbolDeclarationProvider> EP_NAME = new ExtensionPointName<>("com.intellij.psi.declarationProvider");

  /** Asks every provider about the element at the offset and each of its parents up to the file. */
  public static @NotNull List<PsiSymbolDeclaration> allDeclarationsAround(@NotNull PsiFile file, int offset) {
    List<PsiSymbolDeclaration> result = new ArrayList<>();
    for (PsiElement element = file.findElementAt(offset); element != null && !(element instanceof PsiFile); element = element.getParent()) {
      int offsetInElement = offset - element.getTextRange().getStartOffset();
      for (PsiSymbolDeclarationProvider provider : EP_NAME.getExtensionList()) {
        result.addAll(provider.getDeclarations(element, offsetInElement));
      }
    }
    return result;
  }
}
