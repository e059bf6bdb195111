// Stand-in for the IDE host: walks a light syntax tree depth first; visitNode visits the children by default.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;

public class RecursiveLighterASTNodeWalkingVisitor {
  private final LighterAST ast;

  protected RecursiveLighterASTNodeWalkingVisitor(LighterAST ast) {
    this.ast = ast;
  }

  public void visitNode(LighterASTNode element) {
    for (LighterASTNode child : ast.getChildren(element)) visitNode(child);
  }
}
