// Stand-in for the IDE host: a pointer to a PSI element that survives the reparse of its file.
package com.intellij.psi;

import com.intellij.model.Pointer;

public interface SmartPsiElementPointer<E extends PsiElement> extends Pointer<E> {
  E getElement();

  @Override
  default E dereference() { return getElement(); }
}
