// Stand-in for the IDE host: references from an element to another.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];

  PsiElement getElement();

  TextRange getRangeInElement();

  PsiElement resolve();

  default String getCanonicalText() { return getRangeInElement().substring(getElement().getText()); }

  default PsiElement handleElementRename(String newElementName) { throw new UnsupportedOperationException("rename"); }

  default PsiElement bindToElement(PsiElement element) { throw new UnsupportedOperationException("bind"); }

  default boolean isReferenceTo(PsiElement element) { return resolve() == element; }

  default Object[] getVariants() { return new Object[0]; }

  default boolean isSoft() { return false; }

  default TextRange getAbsoluteRange() { return getRangeInElement().shiftRight(getElement().getTextRange().getStartOffset()); }
}
