// Stand-in for the IDE host: finds the injected fragments of a file by asking the contributors of each host's language
// (a performer registered for the injected language places them, else the whole scalar value is injected).
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.lang.injection.general.Injection;
import com.intellij.lang.injection.general.LanguageInjectionContributor;
import com.intellij.lang.injection.general.LanguageInjectionPerformer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.yaml.psi.YAMLScalar;

import java.util.ArrayList;
import java.util.List;

public class InjectedLanguageManager {
  private final Project project;

  /** One injected fragment: its host, language, range in the host, text and parsed file (null without a parser). */
  public record Fragment(PsiLanguageInjectionHost host, Language language, TextRange rangeInHost, String text, PsiFile file) { }

  public InjectedLanguageManager(Project project) {
    this.project = project;
  }

  public static InjectedLanguageManager getInstance(Project project) {
    return project.getService(InjectedLanguageManager.class);
  }

  public List<Fragment> getInjectedFragments(PsiFile file) {
    List<Fragment> result = new ArrayList<>();
    file.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof PsiLanguageInjectionHost host) result.addAll(getInjectedFragments(host));
        super.visitElement(element);
      }
    });
    return result;
  }

  public List<Fragment> getInjectedFragments(PsiLanguageInjectionHost host) {
    for (LanguageInjectionContributor contributor : LanguageInjectionContributor.INJECTOR_EXTENSION.allForLanguageOrAny(host.getLanguage())) {
      Injection injection = contributor.getInjection(host);
      if (injection == null || injection.getInjectedLanguage() == null) continue;
      LanguageInjectionPerformer performer = LanguageInjectionPerformer.EP_NAME.forLanguage(injection.getInjectedLanguage());
      if (performer != null) {
        Registrar registrar = new Registrar();
        if (performer.performInjection(registrar, injection, host)) return registrar.fragments;
      }
      TextRange range = ElementManipulators.getValueTextRange(host);
      String value = host instanceof YAMLScalar scalar ? scalar.getTextValue() : range.substring(host.getText());
      String text = injection.getPrefix() + value + injection.getSuffix();
      Language language = injection.getInjectedLanguage();
      return List.of(new Fragment(host, language, range, text, parse(language, text, host)));
    }
    return List.of();
  }

  /** The fragment's file, which stands in the host (its context). */
  private PsiFile parse(Language language, String text, PsiLanguageInjectionHost host) {
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("injected." + language.getID(), language, text);
    if (file instanceof PsiFileImpl impl) impl.setInjectionHost(host);
    return file;
  }

  /** Takes a performer's places: one fragment per place. */
  private final class Registrar implements MultiHostRegistrar {
    final List<Fragment> fragments = new ArrayList<>();
    private Language language;

    @Override
    public MultiHostRegistrar startInjecting(Language language) {
      this.language = language;
      return this;
    }

    @Override
    public MultiHostRegistrar addPlace(String prefix, String suffix, PsiLanguageInjectionHost host, TextRange rangeInsideHost) {
      String text = (prefix == null ? "" : prefix) + rangeInsideHost.substring(host.getText()) + (suffix == null ? "" : suffix);
      fragments.add(new Fragment(host, language, rangeInsideHost, text, parse(language, text, host)));
      return this;
    }

    @Override
    public void doneInjecting() {
      // Each place is parsed in addPlace into its own file, while the platform's registrar joins
      // all places of one injection into a single file when injecting is done.
      language = null;
    }
  }
}
