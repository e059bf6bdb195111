// Stand-in for the IDE host: collects the reference providers of a contributor, each on a pattern.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;

import java.util.ArrayList;
import java.util.List;

public class PsiReferenceRegistrar {
  public static final double DEFAULT_PRIORITY = 0.0;

  public record Registration(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority) { }

  private final List<Registration> registrations = new ArrayList<>();

  public <T extends PsiElement> void registerReferenceProvider(ElementPattern<T> pattern, PsiReferenceProvider provider) {
    registerReferenceProvider(pattern, provider, DEFAULT_PRIORITY);
  }

  public <T extends PsiElement> void registerReferenceProvider(ElementPattern<T> pattern, PsiReferenceProvider provider, double priority) {
    registrations.add(new Registration(pattern, provider, priority));
  }

  /**
   * Added beyond the platform's registrar: it returns the live list that
   * ReferenceProvidersRegistry reads for matching.
   */
  public List<Registration> getRegistrations() { return registrations; }
}
