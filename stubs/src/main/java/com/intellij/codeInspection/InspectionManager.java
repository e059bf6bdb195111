// Stand-in for the IDE host: creates problem descriptors.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public class InspectionManager {
  private final Project project;

  public InspectionManager(Project project) {
    this.project = project;
  }

  public static InspectionManager getInstance(Project project) {
    return project.getService(InspectionManager.class);
  }

  public Project getProject() { return project; }

  public ProblemDescriptor createProblemDescriptor(PsiElement element, String description, boolean onTheFly, LocalQuickFix[] fixes, ProblemHighlightType type) {
    return new ProblemDescriptorBase(element, description, type, null, fixes);
  }

  public ProblemDescriptor createProblemDescriptor(PsiElement element, TextRange range, String description, ProblemHighlightType type, boolean onTheFly, LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(element, description, type, range, fixes);
  }
}
