// Stand-in for the IDE host: turns an intention into a quick fix of a problem (invoked on the problem's element).
package com.intellij.codeInsight.intention;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class IntentionManager {
  private static final IntentionManager INSTANCE = new IntentionManager();

  public static IntentionManager getInstance() { return INSTANCE; }

  public LocalQuickFix convertToFix(IntentionAction action) {
    return new LocalQuickFix() {
      @Override
      public String getFamilyName() { return action.getFamilyName(); }

      @Override
      public String getName() { return action.getText(); }

      @Override
      public boolean startInWriteAction() { return action.startInWriteAction(); }

      @Override
      public void applyFix(Project project, ProblemDescriptor descriptor) {
        PsiElement element = descriptor.getPsiElement();
        if (action instanceof PsiElementBaseIntentionAction psiAction) {
          PsiElement leaf = element.getContainingFile().findElementAt(element.getTextRange().getStartOffset());
          // Here the element overload gets a null editor and the leaf at the problem's start; the
          // platform invokes on the file with the selected editor.
          if (psiAction.isAvailable(project, null, leaf)) psiAction.invoke(project, null, leaf);
        }
        else if (action.isAvailable(project, null, element.getContainingFile())) {
          action.invoke(project, null, element.getContainingFile());
        }
      }
    };
  }
}
