// Stand-in for the IDE host: tree walking helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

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

  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<? extends T>... classes) {
    return getParentOfType(element, true, classes);
  }

  @SuppressWarnings("unchecked")
  @SafeVarargs
  public static <T extends PsiElement> T getParentOfType(PsiElement element, boolean strict, Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      for (Class<? extends T> cls : classes) if (cls.isInstance(e)) return (T)e;
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  public static <T extends PsiElement> T getContextOfType(PsiElement element, Class<T> cls, boolean strict) {
    return getParentOfType(element, cls, strict);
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
  public static <T extends PsiElement> T[] getChildrenOfType(PsiElement element, Class<T> cls) {
    List<T> list = getChildrenOfTypeAsList(element, cls);
    return list.isEmpty() ? null : list.toArray((T[])java.lang.reflect.Array.newInstance(cls, 0));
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

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> T getNextSiblingOfType(PsiElement element, Class<T> cls) {
    if (element == null) return null;
    for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) if (cls.isInstance(e)) return (T)e;
    return null;
  }

  public static boolean isAncestor(PsiElement ancestor, PsiElement element, boolean strict) {
    for (PsiElement e = strict ? element.getParent() : element; e != null; e = e.getParent()) {
      if (e == ancestor) return true;
      if (e instanceof PsiFile) return false;
    }
    return false;
  }

  public static PsiElement findFirstParent(PsiElement element, Predicate<? super PsiElement> condition) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      if (condition.test(e)) return e;
      if (e instanceof PsiFile) return null;
    }
    return null;
  }

  public static PsiElement findCommonParent(PsiElement a, PsiElement b) {
    for (PsiElement e = a; e != null; e = e.getParent()) if (isAncestor(e, b, false)) return e;
    return null;
  }

  public static PsiElement prevLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getPrevSibling() == null) e = e.getParent();
    if (e == null) return null;
    e = e.getPrevSibling();
    while (e.getLastChild() != null) e = e.getLastChild();
    return e;
  }

  public static PsiElement nextLeaf(PsiElement element) {
    PsiElement e = element;
    while (e != null && e.getNextSibling() == null) e = e.getParent();
    if (e == null) return null;
    e = e.getNextSibling();
    while (e.getFirstChild() != null) e = e.getFirstChild();
    return e;
  }
}
