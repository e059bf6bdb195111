// Stand-in for the IDE host: nodes of syntax trees.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Declares only part of the platform's ASTNode methods.
 */
public interface ASTNode extends UserDataHolder {
  ASTNode[] EMPTY_ARRAY = new ASTNode[0];

  IElementType getElementType();

  String getText();

  int getStartOffset();

  int getStartOffsetInParent();

  int getTextLength();

  TextRange getTextRange();

  ASTNode getTreeParent();

  ASTNode getFirstChildNode();

  ASTNode getTreeNext();

  ASTNode getTreePrev();

  ASTNode[] getChildren(TokenSet filter);

  ASTNode findChildByType(IElementType type);

  PsiElement getPsi();
}
