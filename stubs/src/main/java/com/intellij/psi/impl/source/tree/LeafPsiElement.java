// Stand-in for the IDE host: a leaf that is its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends LeafElement implements PsiElement {
  public LeafPsiElement(IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public ASTNode getNode() { return this; }

  @Override
  public IElementType getElementType() { return super.getElementType(); }

  @Override
  public String getText() { return super.getText(); }

  @Override
  public int getTextLength() { return super.getTextLength(); }

  @Override
  public int getStartOffsetInParent() { return super.getStartOffsetInParent(); }

  @Override
  public com.intellij.openapi.util.TextRange getTextRange() { return super.getTextRange(); }

  @Override
  public void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

  @Override
  public String toString() { return "PsiElement(" + getElementType() + ")"; }
}
