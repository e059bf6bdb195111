// Stand-in for the IDE host: collects the problems an inspection registers.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

public class ProblemsHolder {
  private final InspectionManager manager;
  private final PsiFile file;
  private final boolean onTheFly;
  private final List<ProblemDescriptor> problems = new ArrayList<>();

  public ProblemsHolder(InspectionManager manager, PsiFile file, boolean onTheFly) {
    this.manager = manager;
    this.file = file;
    this.onTheFly = onTheFly;
  }

  public void registerProblem(PsiElement element, String description, LocalQuickFix... fixes) {
    registerProblem(element, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(PsiElement element, String description, ProblemHighlightType type, LocalQuickFix... fixes) {
    problems.add(new ProblemDescriptorBase(element, description, type, null, fixes));
  }

  public void registerProblem(PsiElement element, String description, ProblemHighlightType type, TextRange rangeInElement, LocalQuickFix... fixes) {
    problems.add(new ProblemDescriptorBase(element, description, type, rangeInElement, fixes));
  }

  public void registerProblem(PsiElement element, TextRange rangeInElement, String description, LocalQuickFix... fixes) {
    registerProblem(element, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, rangeInElement, fixes);
  }

  public void registerProblem(PsiReference reference, String description, ProblemHighlightType type) {
    registerProblem(reference.getElement(), description, type, reference.getRangeInElement());
  }

  public void registerProblem(ProblemDescriptor descriptor) {
    problems.add(descriptor);
  }

  public List<ProblemDescriptor> getResults() { return problems; }

  public boolean hasResults() { return !problems.isEmpty(); }

  public int getResultCount() { return problems.size(); }

  public InspectionManager getManager() { return manager; }

  public PsiFile getFile() { return file; }

  public Project getProject() { return manager.getProject(); }

  public boolean isOnTheFly() { return onTheFly; }
}
