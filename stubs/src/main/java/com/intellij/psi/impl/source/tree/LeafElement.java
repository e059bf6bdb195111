// Stand-in for the IDE host: a leaf node holding its text.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public abstract class LeafElement extends TreeElement {
  private final String text;

  protected LeafElement(IElementType type, CharSequence text) {
    super(type);
    this.text = text.toString();
  }

  @Override
  public String getText() { return text; }

  @Override
  public int getTextLength() { return text.length(); }

  @Override
  public PsiElement getPsi() { return (PsiElement)this; }
}
