// Stand-in for the IDE host: PSI over a tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;

public class ASTWrapperPsiElement extends ASTDelegatePsiElement {
  private final ASTNode node;

  public ASTWrapperPsiElement(ASTNode node) {
    this.node = node;
  }

  @Override
  public ASTNode getNode() { return node; }

  @Override
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) { return node.getUserData(key); }

  @Override
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) { node.putUserData(key, value); }

  @Override
  public String toString() { return getClass().getSimpleName() + "(" + node.getElementType() + ")"; }
}
