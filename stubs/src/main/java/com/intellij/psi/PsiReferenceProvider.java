// Stand-in for the IDE host: gives the references of the elements its pattern accepted.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;

public abstract class PsiReferenceProvider {
  public abstract PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context);

  public boolean acceptsTarget(PsiElement target) { return true; }
}
