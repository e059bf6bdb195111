// Stand-in for the IDE host's symbol API: what the caller wants from reference providers (here: everything).
package com.intellij.model.psi;

public interface PsiSymbolReferenceHints {
  PsiSymbolReferenceHints EMPTY = new PsiSymbolReferenceHints() { };

  /** The offset in the element the references must contain, or -1 for any. */
  default int getOffsetInElement() { return -1; }
}
