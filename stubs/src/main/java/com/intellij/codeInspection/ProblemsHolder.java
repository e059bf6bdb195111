// Stand-in for the IDE host: collects the problems an inspection registers.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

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

  public List<ProblemDescriptor> getResults() { return problems; }

  public PsiFile getFile() { return file; }

  public Project getProject() { return manager.getProject(); }
}
