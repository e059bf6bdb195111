// Stand-in for the IDE host: registers reference providers (psi.referenceContributor, keyed by language).
package com.intellij.psi;

import com.intellij.lang.LanguageExtension;

public abstract class PsiReferenceContributor {
  public static final LanguageExtension<PsiReferenceContributor> EP = new LanguageExtension<>("com.intellij.psi.referenceContributor");

  public abstract void registerReferenceProviders(PsiReferenceRegistrar registrar);
}
