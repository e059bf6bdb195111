// Stand-in for the IDE host: a light syntax tree (root, parents, children with tokens in source order).
package com.intellij.lang;

import java.util.List;

public abstract class LighterAST {
  public abstract LighterASTNode getRoot();

  public abstract LighterASTNode getParent(LighterASTNode node);

  public abstract List<LighterASTNode> getChildren(LighterASTNode parent);
}
