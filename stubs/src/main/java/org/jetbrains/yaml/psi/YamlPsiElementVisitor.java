// Stand-in for the IDE host's YAML support: a visitor of YAML PSI.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElementVisitor;

public abstract class YamlPsiElementVisitor extends PsiElementVisitor {
  public void visitDocument(YAMLDocument document) { visitElement(document); }

  public void visitValue(YAMLValue value) { visitElement(value); }

  public void visitMapping(YAMLMapping mapping) { visitValue(mapping); }

  public void visitKeyValue(YAMLKeyValue keyValue) { visitElement(keyValue); }

  public void visitSequence(YAMLSequence sequence) { visitValue(sequence); }

  public void visitSequenceItem(YAMLSequenceItem item) { visitElement(item); }

  public void visitScalar(YAMLScalar scalar) { visitValue(scalar); }

  public void visitQuotedText(YAMLQuotedText text) { visitScalar(text); }
}
