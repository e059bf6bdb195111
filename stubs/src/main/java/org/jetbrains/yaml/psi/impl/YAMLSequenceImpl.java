// Stand-in for the IDE host's YAML support: a YAML sequence.
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.yaml.psi.YAMLSequence;
import org.jetbrains.yaml.psi.YAMLSequenceItem;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

import java.util.List;

public class YAMLSequenceImpl extends YAMLPsiElementImpl implements YAMLSequence {
  public YAMLSequenceImpl(ASTNode node) {
    super(node);
  }

  @Override
  public List<YAMLSequenceItem> getItems() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, YAMLSequenceItem.class);
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof YamlPsiElementVisitor yaml) yaml.visitSequence(this);
    else visitor.visitElement(this);
  }
}
