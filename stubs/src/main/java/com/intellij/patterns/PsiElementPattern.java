// Stand-in for the IDE host: patterns over PSI elements.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;

public abstract class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected PsiElementPattern(Class<T> acceptedClass) {
    super(acceptedClass);
  }

  public Self withParent(Class<? extends PsiElement> cls) {
    return withSuperParent(1, PlatformPatterns.psiElement(cls));
  }

  public Self withParent(ElementPattern<? extends PsiElement> pattern) {
    return withSuperParent(1, pattern);
  }

  public Self withSuperParent(int level, ElementPattern<? extends PsiElement> pattern) {
    return with(new PatternCondition<T>("withSuperParent") {
      @Override
      public boolean accepts(T t, ProcessingContext context) {
        PsiElement e = t;
        for (int i = 0; i < level && e != null; i++) e = e instanceof PsiFile ? null : e.getParent();
        return e != null && pattern.accepts(e, context);
      }
    });
  }

  public Self inside(ElementPattern<? extends PsiElement> pattern) {
    return with(new PatternCondition<T>("inside") {
      @Override
      public boolean accepts(T t, ProcessingContext context) {
        for (PsiElement e = t; e != null; e = e instanceof PsiFile ? null : e.getParent()) if (pattern.accepts(e, context)) return true;
        return false;
      }
    });
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(Class<T> acceptedClass) {
      super(acceptedClass);
    }
  }
}
