// Stand-in for the IDE host: tree walking helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PsiTreeUtil {
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> cls) {
    return getParentOfType(element, cls, true);
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> cls, boolean strict) {
    if (element == null) return null;
    PsiElement e = strict ? element.getParent() : element;
    while (e != null && !cls.isInstance(e)) {
      if (e instanceof PsiFile) return null;
      e = e.getParent();
    }
    return (T)e;
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getChildOfType(PsiElement element, Class<T> cls) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (cls.isInstance(child)) return (T)child;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<? extends T> cls) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (cls.isInstance(child)) result.add((T)child);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T findChildOfType(PsiElement element, Class<T> cls) {
    if (element == null) return null;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (cls.isInstance(child)) return (T)child;
      T found = findChildOfType(child, cls);
      if (found != null) return found;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> Collection<T> findChildrenOfType(PsiElement element, Class<? extends T> cls) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (cls.isInstance(child)) result.add((T)child);
      result.addAll(findChildrenOfType(child, cls));
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getPrevSiblingOfType(PsiElement element, Class<T> cls) {
    if (element == null) return null;
    for (PsiElement e = element.getPrevSibling(); e != null; e = e.getPrevSibling()) if (cls.isInstance(e)) return (T)e;
    return null;
  }
}
