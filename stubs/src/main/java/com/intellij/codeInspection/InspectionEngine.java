// Stand-in for the IDE host: runs the registered local inspections over a file and its injected fragments.
package com.intellij.codeInspection;

import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;

import java.util.ArrayList;
import java.util.List;

public final class InspectionEngine {
  public static final ExtensionPointName<LocalInspectionEP> LOCAL_INSPECTION = new ExtensionPointName<>("com.intellij.localInspection");

  /** The enabled tools registered for the language (or for any language). */
  public static List<LocalInspectionTool> toolsFor(Language language) {
    List<LocalInspectionTool> result = new ArrayList<>();
    for (LocalInspectionEP ep : LOCAL_INSPECTION.getExtensionList()) {
      // Exact ID match only; the platform also applies a tool to dialects of its language.
      if (ep.language == null || ep.language.isEmpty() || ep.language.equals(language.getID())) result.add(ep.instantiateTool());
    }
    return result;
  }

  /** Runs one tool over every element of the file. */
  public static List<ProblemDescriptor> inspect(LocalInspectionTool tool, PsiFile file) {
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(file.getProject()), file, false);
    if (!tool.isAvailableForFile(file)) return holder.getResults();
    PsiElementVisitor visitor = tool.buildVisitor(holder, false, new LocalInspectionToolSession(file));
    file.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        element.accept(visitor);
        super.visitElement(element);
      }
    });
    return holder.getResults();
  }

  /** Runs the tools registered for the file's language over the file. */
  public static List<ProblemDescriptor> inspect(PsiFile file) {
    List<ProblemDescriptor> result = new ArrayList<>();
    for (LocalInspectionTool tool : toolsFor(file.getLanguage())) result.addAll(inspect(tool, file));
    return result;
  }

  /** Runs the registered tools over the file and over the files injected into it. */
  public static List<ProblemDescriptor> inspectFile(PsiFile file) {
    List<ProblemDescriptor> result = new ArrayList<>(inspect(file));
    for (InjectedLanguageManager.Fragment fragment : InjectedLanguageManager.getInstance(file.getProject()).getInjectedFragments(file)) {
      if (fragment.file() != null) result.addAll(inspect(fragment.file()));
    }
    return result;
  }
}
