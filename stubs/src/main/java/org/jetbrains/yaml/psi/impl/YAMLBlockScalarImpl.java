// Stand-in for the IDE host's YAML support: a block scalar (| or >); its content starts after the header line.
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;

import java.util.List;

public class YAMLBlockScalarImpl extends YAMLScalarImpl {
  public YAMLBlockScalarImpl(ASTNode node) {
    super(node);
  }

  @Override
  public List<TextRange> getContentRanges() {
    String text = getText();
    // Indentation stays inside this range; the plugin gives one range per line without it.
    int start = text.indexOf('\n');
    return List.of(start < 0 ? new TextRange(text.length(), text.length()) : new TextRange(start + 1, text.length()));
  }

  @Override
  public String toString() { return "YAML block scalar"; }
}
