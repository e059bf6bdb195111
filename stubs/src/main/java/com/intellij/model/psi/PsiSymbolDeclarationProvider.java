// Stand-in for the IDE host's symbol API: declarations contributed for elements (registered as psi.declarationProvider).
package com.intellij.model.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface PsiSymbolDeclarationProvider {
  @NotNull Collection<? extends PsiSymbolDeclaration> getDeclarations(@NotNull PsiElement element, int offsetInElement);
}
