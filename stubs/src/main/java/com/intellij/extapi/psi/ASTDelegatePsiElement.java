// Stand-in for the IDE host: PSI over a tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ASTDelegatePsiElement extends UserDataHolderBase implements PsiElement {
  protected PsiElement findChildByType(IElementType type) {
    ASTNode node = getNode().findChildByType(type);
    return node == null ? null : node.getPsi();
  }

  protected PsiElement findChildByType(TokenSet types) {
    ASTNode node = getNode().findChildByType(types);
    return node == null ? null : node.getPsi();
  }

  protected PsiElement findNotNullChildByType(IElementType type) {
    PsiElement child = findChildByType(type);
    if (child == null) throw new IllegalStateException("No child of type " + type + " in " + this);
    return child;
  }

  @SuppressWarnings("unchecked")
  protected <T> T findChildByClass(Class<T> cls) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (cls.isInstance(child)) return (T)child;
    }
    return null;
  }

  protected <T> T findNotNullChildByClass(Class<T> cls) {
    T child = findChildByClass(cls);
    if (child == null) throw new IllegalStateException("No child of " + cls + " in " + this);
    return child;
  }

  @SuppressWarnings("unchecked")
  protected <T> T[] findChildrenByClass(Class<T> cls) {
    List<T> result = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (cls.isInstance(child)) result.add((T)child);
    }
    return result.toArray((T[])java.lang.reflect.Array.newInstance(cls, 0));
  }
}
