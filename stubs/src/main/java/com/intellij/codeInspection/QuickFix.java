// Stand-in for the IDE host: fixes of problems.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public interface QuickFix<D> {
  String getFamilyName();

  default String getName() { return getFamilyName(); }

  void applyFix(Project project, D descriptor);
}
