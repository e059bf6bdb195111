// Stand-in for the IDE host's symbol API: a reference that offers completion variants.
package com.intellij.model.psi;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface PsiCompletableReference extends PsiSymbolReference {
  @NotNull Collection<LookupElement> getCompletionVariants();
}
