// Stand-in for the IDE host: fixes of problems found by local inspections.
package com.intellij.codeInspection;

public interface LocalQuickFix extends QuickFix<ProblemDescriptor> {
  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

  default boolean startInWriteAction() { return true; }
}
