// Stand-in for the IDE host's YAML support: the base of scalars; the value is SnakeYAML's.
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.yaml.psi.YAMLScalar;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

import java.util.List;

public abstract class YAMLScalarImpl extends YAMLPsiElementImpl implements YAMLScalar {
  public static final Key<String> VALUE = Key.create("yaml.scalar.value");

  protected YAMLScalarImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getTextValue() {
    String value = getNode().getUserData(VALUE);
    return value != null ? value : getText();
  }

  /**
   * Gives the whole text as one range, where the plugin's plain scalars give a range for each
   * line.
   */
  @Override
  public List<TextRange> getContentRanges() { return List.of(TextRange.allOf(getText())); }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof YamlPsiElementVisitor yaml) yaml.visitScalar(this);
    else visitor.visitElement(this);
  }
}
