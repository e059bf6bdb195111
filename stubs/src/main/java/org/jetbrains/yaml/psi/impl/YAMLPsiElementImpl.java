// Stand-in for the IDE host's YAML support: the base of YAML PSI.
package org.jetbrains.yaml.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import org.jetbrains.yaml.psi.YAMLPsiElement;

public class YAMLPsiElementImpl extends ASTWrapperPsiElement implements YAMLPsiElement {
  public YAMLPsiElementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return "YAML " + getNode().getElementType();
  }
}
