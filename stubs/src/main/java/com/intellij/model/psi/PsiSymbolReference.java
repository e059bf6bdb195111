// Stand-in for the IDE host's symbol API: a reference from a range of an element to symbols.
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface PsiSymbolReference {
  @NotNull PsiElement getElement();

  @NotNull TextRange getRangeInElement();

  @NotNull Collection<? extends Symbol> resolveReference();

  default boolean resolvesTo(@NotNull Symbol target) {
    return resolveReference().contains(target);
  }
}
