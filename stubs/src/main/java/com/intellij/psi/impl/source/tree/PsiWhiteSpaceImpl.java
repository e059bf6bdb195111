// Stand-in for the IDE host: a white space leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

public class PsiWhiteSpaceImpl extends LeafPsiElement implements PsiWhiteSpace {
  public PsiWhiteSpaceImpl(IElementType type, CharSequence text) {
    super(type, text);
  }

  @Override
  public void accept(PsiElementVisitor visitor) { visitor.visitWhiteSpace(this); }

  @Override
  public String toString() { return "PsiWhiteSpace"; }
}
