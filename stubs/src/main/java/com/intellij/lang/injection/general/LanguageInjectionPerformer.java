// Stand-in for the IDE host: performers that place a contributor's injection (languageInjectionPerformer, keyed by the injected language).
package com.intellij.lang.injection.general;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.psi.PsiElement;

public interface LanguageInjectionPerformer {
  LanguageExtension<LanguageInjectionPerformer> EP_NAME = new LanguageExtension<>("com.intellij.languageInjectionPerformer");

  boolean isPrimary();

  boolean performInjection(MultiHostRegistrar registrar, Injection injection, PsiElement context);
}
