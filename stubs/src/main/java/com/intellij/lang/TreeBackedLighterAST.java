// Stand-in for the IDE host: the light syntax tree over a built ASTNode tree (one wrapper per node).
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class TreeBackedLighterAST extends LighterAST {
  private final ASTNode root;
  private final Map<ASTNode, Node> nodes = new IdentityHashMap<>();

  public TreeBackedLighterAST(ASTNode root) {
    this.root = root;
  }

  private synchronized Node wrap(ASTNode node) {
    return node == null ? null : nodes.computeIfAbsent(node, n -> n instanceof com.intellij.psi.impl.source.tree.LeafElement ? new Token(n) : new Node(n));
  }

  public static ASTNode unwrap(LighterASTNode node) {
    return ((Node)node).node;
  }

  @Override
  public LighterASTNode getRoot() {
    return wrap(root);
  }

  @Override
  public LighterASTNode getParent(LighterASTNode node) {
    return unwrap(node) == root ? null : wrap(unwrap(node).getTreeParent());
  }

  @Override
  public List<LighterASTNode> getChildren(LighterASTNode parent) {
    List<LighterASTNode> result = new ArrayList<>();
    for (ASTNode child = unwrap(parent).getFirstChildNode(); child != null; child = child.getTreeNext()) result.add(wrap(child));
    return result;
  }

  private static class Node implements LighterASTNode {
    final ASTNode node;

    Node(ASTNode node) {
      this.node = node;
    }

    @Override
    public IElementType getTokenType() { return node.getElementType(); }

    @Override
    public int getStartOffset() { return node.getStartOffset(); }

    @Override
    public int getEndOffset() { return node.getStartOffset() + node.getTextLength(); }

    @Override
    public String toString() { return node.getElementType() + getClass().getSimpleName(); }
  }

  private static final class Token extends Node implements LighterASTTokenNode {
    Token(ASTNode node) {
      super(node);
    }

    @Override
    public String getText() { return node.getText(); }
  }
}
