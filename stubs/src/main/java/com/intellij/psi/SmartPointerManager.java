// Stand-in for the IDE host: smart pointers; after a reparse the element of the same class and start offset is found again.
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class SmartPointerManager {
  private final Project project;

  public SmartPointerManager(Project project) {
    this.project = project;
  }

  public static SmartPointerManager getInstance(Project project) {
    return project.getService(SmartPointerManager.class);
  }

  public <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(E element) {
    PsiFile file = element.getContainingFile();
    int start = element.getTextRange().getStartOffset();
    return new SmartPsiElementPointer<>() {
      @Override
      @SuppressWarnings("unchecked")
      public E getElement() {
        if (file == null || file.getVirtualFile() == null) return element.isValid() ? element : null;
        PsiFile current = PsiManager.getInstance(project).findFile(file.getVirtualFile());
        if (current == null) return null;
        if (current == file) return element;
        PsiElement found = current.findElementAt(start);
        // Matches only by class and old start offset, so an edit above the element loses it; the
        // platform's pointers follow edits.
        while (found != null && !(element.getClass().isInstance(found) && found.getTextRange().getStartOffset() == start)) {
          found = found.getParent();
        }
        return (E)found;
      }
    };
  }
}
