// Stand-in for the IDE host: a visitor that walks the whole tree.
package com.intellij.psi;

public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  private boolean stopped;

  @Override
  public void visitElement(PsiElement element) {
    if (stopped) return;
    for (PsiElement child = element.getFirstChild(); child != null && !stopped; child = child.getNextSibling()) child.accept(this);
  }
}
