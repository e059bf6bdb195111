// Stand-in for the IDE host: PSI visitors.
package com.intellij.psi;

/**
 * Folders go to visitElement, because this visitor has no visitDirectory as the platform's does.
 */
public abstract class PsiElementVisitor {
  public static final PsiElementVisitor EMPTY_VISITOR = new PsiElementVisitor() { };

  public void visitElement(PsiElement element) { }

  public void visitFile(PsiFile file) { visitElement(file); }

  public void visitWhiteSpace(PsiWhiteSpace space) { visitElement(space); }

  public void visitComment(PsiComment comment) { visitElement(comment); }

  public void visitErrorElement(PsiErrorElement element) { visitElement(element); }
}
