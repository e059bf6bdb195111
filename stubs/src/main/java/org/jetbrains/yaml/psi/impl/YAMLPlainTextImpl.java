// Stand-in for the IDE host's YAML support: a plain scalar.
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;

public class YAMLPlainTextImpl extends YAMLScalarImpl {
  public YAMLPlainTextImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String toString() { return "YAML plain scalar text"; }
}
