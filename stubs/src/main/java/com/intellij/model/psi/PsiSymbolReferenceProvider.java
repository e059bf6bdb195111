// Stand-in for the IDE host's symbol API: references contributed to hosts (registered as psi.symbolReferenceProvider).
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.model.search.SearchRequest;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface PsiSymbolReferenceProvider {
  @NotNull Collection<? extends PsiSymbolReference> getReferences(@NotNull PsiExternalReferenceHost element,
                                                                 @NotNull PsiSymbolReferenceHints hints);

  @NotNull Collection<? extends SearchRequest> getSearchRequests(@NotNull Project project, @NotNull Symbol target);
}
