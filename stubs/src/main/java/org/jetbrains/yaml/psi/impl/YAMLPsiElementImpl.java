// Stand-in for the IDE host's YAML support: the base of YAML PSI.
package org.jetbrains.yaml.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import org.jetbrains.yaml.psi.YAMLPsiElement;

public class YAMLPsiElementImpl extends ASTWrapperPsiElement implements YAMLPsiElement {
  public YAMLPsiElementImpl(ASTNode node) {
    super(node);
  }

  /** The references the registered reference contributors give this element. */
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public String toString() {
    return "YAML " + getNode().getElementType();
  }
}
