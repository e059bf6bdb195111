// Stand-in for the IDE host: completion contributors (completion.contributor, keyed by language) and their providers.
package com.intellij.codeInsight.completion;

import com.intellij.lang.LanguageExtension;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  public static final LanguageExtension<CompletionContributor> EP = new LanguageExtension<>("com.intellij.completion.contributor");

  private record Registration(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) { }

  private final List<Registration> registrations = new ArrayList<>();

  /** Registers a provider for a completion type (null: any) at positions the pattern accepts. */
  public final void extend(CompletionType type, ElementPattern<? extends PsiElement> place, CompletionProvider<CompletionParameters> provider) {
    registrations.add(new Registration(type, place, provider));
  }

  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    // Keeps registration order, unlike the platform, which runs exact-type providers before
    // type-null ones.
    for (Registration registration : registrations) {
      if (registration.type() != null && registration.type() != parameters.getCompletionType()) continue;
      ProcessingContext context = new ProcessingContext();
      if (registration.place().accepts(parameters.getPosition(), context)) {
        registration.provider().addCompletionVariants(parameters, context, result);
        if (result.isStopped()) return;
      }
    }
  }
}
