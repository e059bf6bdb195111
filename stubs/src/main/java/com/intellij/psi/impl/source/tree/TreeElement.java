// Stand-in for the IDE host: the base of tree nodes (trees are built once; edits reparse the file).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode {
  private final IElementType type;
  CompositeElement parent;
  TreeElement next;
  TreeElement prev;
  private int startOffset = -1;

  protected TreeElement(IElementType type) {
    this.type = type;
  }

  @Override
  public IElementType getElementType() { return type; }

  @Override
  public int getStartOffset() {
    // The offset is cached on first call and never reset, while the platform keeps node offsets
    // current as the tree changes.
    if (startOffset < 0) startOffset = parent == null ? 0 : parent.getStartOffset() + getStartOffsetInParent();
    return startOffset;
  }

  @Override
  public int getStartOffsetInParent() {
    int offset = 0;
    for (TreeElement p = prev; p != null; p = p.prev) offset += p.getTextLength();
    return offset;
  }

  @Override
  public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public CompositeElement getTreeParent() { return parent; }

  @Override
  public TreeElement getTreeNext() { return next; }

  @Override
  public TreeElement getTreePrev() { return prev; }

  @Override
  public ASTNode getFirstChildNode() { return null; }

  @Override
  public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(ASTNode.EMPTY_ARRAY);
  }

  @Override
  public ASTNode findChildByType(IElementType type) {
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + type + ")";
  }
}
