// Stand-in for the IDE host's symbol API: what the caller wants from reference providers (here: everything).
package com.intellij.model.psi;

public interface PsiSymbolReferenceHints {
  PsiSymbolReferenceHints EMPTY = new PsiSymbolReferenceHints() { };
}
