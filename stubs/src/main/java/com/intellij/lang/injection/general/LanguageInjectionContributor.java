// Stand-in for the IDE host: contributors asked for an injection per host element (languageInjectionContributor).
package com.intellij.lang.injection.general;

import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiElement;

public interface LanguageInjectionContributor {
  LanguageExtension<LanguageInjectionContributor> INJECTOR_EXTENSION = new LanguageExtension<>("com.intellij.languageInjectionContributor");

  Injection getInjection(PsiElement context);
}
