// Stand-in for the IDE host's YAML support: a quoted scalar.
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.yaml.psi.YAMLQuotedText;
import org.jetbrains.yaml.psi.YamlPsiElementVisitor;

import java.util.List;

public class YAMLQuotedTextImpl extends YAMLScalarImpl implements YAMLQuotedText {
  public YAMLQuotedTextImpl(ASTNode node) {
    super(node);
  }

  /**
   * Gives one range between the quotes even across several lines, where the plugin gives a range
   * for each line.
   */
  @Override
  public List<TextRange> getContentRanges() {
    int length = getTextLength();
    return List.of(length >= 2 ? new TextRange(1, length - 1) : new TextRange(0, length));
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof YamlPsiElementVisitor yaml) yaml.visitQuotedText(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() { return "YAML quoted text"; }
}
