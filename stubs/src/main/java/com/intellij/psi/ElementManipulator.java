// Stand-in for the IDE host: changes the text of an element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public interface ElementManipulator<T extends PsiElement> {
  TextRange getRangeInElement(T element);
}
