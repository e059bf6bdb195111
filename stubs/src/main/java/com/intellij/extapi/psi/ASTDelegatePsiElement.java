// Stand-in for the IDE host: PSI over a tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public abstract class ASTDelegatePsiElement extends UserDataHolderBase implements PsiElement {
  protected PsiElement findChildByType(IElementType type) {
    ASTNode node = getNode().findChildByType(type);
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
}
