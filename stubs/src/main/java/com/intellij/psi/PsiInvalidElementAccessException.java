// Stand-in for the IDE host: thrown on access to an element outside a file.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
  public PsiInvalidElementAccessException(PsiElement element) {
    super("Element outside a file: " + element);
  }
}
