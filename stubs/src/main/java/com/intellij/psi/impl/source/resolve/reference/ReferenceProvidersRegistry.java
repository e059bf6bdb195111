// Stand-in for the IDE host: the references the registered contributors give an element (higher priority first).
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReferenceProvidersRegistry {
  private static final Map<Class<?>, PsiReferenceRegistrar> registrars = new ConcurrentHashMap<>();

  public static PsiReference[] getReferencesFromProviders(PsiElement element) {
    List<PsiReferenceRegistrar.Registration> registrations = new ArrayList<>();
    for (PsiReferenceContributor contributor : PsiReferenceContributor.EP.allForLanguageOrAny(element.getLanguage())) {
      registrations.addAll(registrars.computeIfAbsent(contributor.getClass(), c -> {
        PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
        contributor.registerReferenceProviders(registrar);
        return registrar;
      }).getRegistrations());
    }
    registrations.sort(Collections.reverseOrder(Comparator.comparingDouble(PsiReferenceRegistrar.Registration::priority)));
    List<PsiReference> result = new ArrayList<>();
    for (PsiReferenceRegistrar.Registration registration : registrations) {
      ProcessingContext context = new ProcessingContext();
      if (registration.pattern().accepts(element, context)) {
        Collections.addAll(result, registration.provider().getReferencesByElement(element, context));
      }
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
