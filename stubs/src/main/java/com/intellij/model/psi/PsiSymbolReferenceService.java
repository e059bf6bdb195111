// Stand-in for the IDE host's symbol API: the references of an element, from the providers registered for its language and class.
package com.intellij.model.psi;

import com.intellij.ide.plugins.PluginDescriptors;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PsiSymbolReferenceService {
  private static final PsiSymbolReferenceService INSTANCE = new PsiSymbolReferenceService();
  private List<Registration> registrations;

  private record Registration(String hostLanguage, Class<?> hostElementClass, PsiSymbolReferenceProvider provider) { }

  public static @NotNull PsiSymbolReferenceService getService() {
    return INSTANCE;
  }

  private synchronized List<Registration> registrations() {
    if (registrations == null) {
      registrations = new ArrayList<>();
      for (PluginDescriptors.ExtensionBean bean : PluginDescriptors.beans("com.intellij.psi.symbolReferenceProvider")) {
        try {
          Class<?> hostClass = Class.forName(bean.attribute("hostElementClass"));
          registrations.add(new Registration(bean.attribute("hostLanguage"), hostClass, (PsiSymbolReferenceProvider)bean.instantiate()));
        }
        catch (ClassNotFoundException e) {
          throw new IllegalStateException("Cannot load " + bean.attribute("hostElementClass"), e);
        }
      }
    }
    return registrations;
  }

  /** The references that the registered providers give for the element (a reference host of their language and class). */
  public @NotNull Collection<? extends PsiSymbolReference> getReferences(@NotNull com.intellij.psi.PsiElement element) {
    return getReferences(element, PsiSymbolReferenceHints.EMPTY);
  }

  public @NotNull Collection<? extends PsiSymbolReference> getReferences(@NotNull com.intellij.psi.PsiElement element,
                                                                        @NotNull PsiSymbolReferenceHints hints) {
    List<PsiSymbolReference> result = new ArrayList<>();
    if (!(element instanceof PsiExternalReferenceHost host)) return result;
    String language = element.getLanguage().getID();
    for (Registration registration : registrations()) {
      if (registration.hostLanguage() != null && !registration.hostLanguage().equals(language)) continue;
      if (!registration.hostElementClass().isInstance(element)) continue;
      // Each provider gets the hints as they are, and its references are not filtered by them
      // afterwards; the IDE's service also drops references that do not match the hints.
      result.addAll(registration.provider().getReferences(host, hints));
    }
    return result;
  }
}
