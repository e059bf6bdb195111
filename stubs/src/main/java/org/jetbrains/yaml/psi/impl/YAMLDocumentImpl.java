// Stand-in for the IDE host's YAML support: a YAML document.
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.yaml.psi.YAMLDocument;
import org.jetbrains.yaml.psi.YAMLValue;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

public class YAMLDocumentImpl extends YAMLPsiElementImpl implements YAMLDocument {
  public YAMLDocumentImpl(ASTNode node) {
    super(node);
  }

  @Override
  public YAMLValue getTopLevelValue() { return findChildByClass(YAMLValue.class); }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof YamlPsiElementVisitor yaml) yaml.visitDocument(this);
    else visitor.visitElement(this);
  }
}
