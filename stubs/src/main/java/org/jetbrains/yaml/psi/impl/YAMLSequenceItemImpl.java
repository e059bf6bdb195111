// Stand-in for the IDE host's YAML support: an item of a sequence.
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.yaml.psi.YAMLSequenceItem;
import org.jetbrains.yaml.psi.YAMLValue;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

public class YAMLSequenceItemImpl extends YAMLPsiElementImpl implements YAMLSequenceItem {
  public YAMLSequenceItemImpl(ASTNode node) {
    super(node);
  }

  @Override
  public YAMLValue getValue() { return findChildByClass(YAMLValue.class); }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof YamlPsiElementVisitor yaml) yaml.visitSequenceItem(this);
    else visitor.visitElement(this);
  }
}
