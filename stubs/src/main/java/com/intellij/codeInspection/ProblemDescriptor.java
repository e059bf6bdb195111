// Stand-in for the IDE host: a found problem.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public interface ProblemDescriptor {
  PsiElement getPsiElement();

  String getDescriptionTemplate();

  ProblemHighlightType getHighlightType();

  /** The range inside the element, or null for the whole element. */
  TextRange getTextRangeInElement();

  int getLineNumber();

  LocalQuickFix[] getFixes();
}
