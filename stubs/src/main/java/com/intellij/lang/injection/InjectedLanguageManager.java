// Stand-in for the IDE host: finds the injected fragments of a file by asking the contributors of each host's language.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.lang.injection.general.Injection;
import com.intellij.lang.injection.general.LanguageInjectionContributor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.testFramework.LightVirtualFile;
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
      TextRange range = ElementManipulators.getValueTextRange(host);
      String value = host instanceof YAMLScalar scalar ? scalar.getTextValue() : range.substring(host.getText());
      String text = injection.getPrefix() + value + injection.getSuffix();
      Language language = injection.getInjectedLanguage();
      PsiFile injected = PsiManager.getInstance(project).findFile(new LightVirtualFile("injected." + language.getID(), language, text));
      return List.of(new Fragment(host, language, range, text, injected));
    }
    return List.of();
  }
}
