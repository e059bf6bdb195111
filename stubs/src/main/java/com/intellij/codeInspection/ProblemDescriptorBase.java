// Stand-in for the IDE host: a found problem.
package com.intellij.codeInspection;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class ProblemDescriptorBase implements ProblemDescriptor {
  private final PsiElement element;
  private final String description;
  private final ProblemHighlightType type;
  private final TextRange range;
  private final LocalQuickFix[] fixes;

  public ProblemDescriptorBase(PsiElement element, String description, ProblemHighlightType type, TextRange range, LocalQuickFix... fixes) {
    this.element = element;
    this.description = description;
    this.type = type;
    this.range = range;
    this.fixes = fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes;
  }

  @Override
  public PsiElement getPsiElement() { return element; }

  @Override
  public String getDescriptionTemplate() { return description; }

  @Override
  public ProblemHighlightType getHighlightType() { return type; }

  @Override
  public TextRange getTextRangeInElement() { return range; }

  @Override
  public LocalQuickFix[] getFixes() { return fixes; }

  @Override
  public int getLineNumber() {
    PsiFile file = element.getContainingFile();
    Document document = file == null ? null : PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    int offset = element.getTextRange().getStartOffset() + (range == null ? 0 : range.getStartOffset());
    return document == null ? 0 : document.getLineNumber(offset);
  }

  @Override
  public String toString() { return description; }
}
