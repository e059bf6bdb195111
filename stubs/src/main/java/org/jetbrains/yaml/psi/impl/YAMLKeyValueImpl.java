// Stand-in for the IDE host's YAML support: a key and its value.
package org.jetbrains.yaml.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.yaml.YAMLElementTypes;
import org.jetbrains.yaml.psi.*;

public class YAMLKeyValueImpl extends YAMLPsiElementImpl implements YAMLKeyValue {
  public static final Key<String> KEY_TEXT = Key.create("yaml.key.text");

  public YAMLKeyValueImpl(ASTNode node) {
    super(node);
  }

  @Override
  public PsiElement getKey() { return findChildByType(YAMLElementTypes.SCALAR_KEY); }

  @Override
  public String getKeyText() {
    // Reads only the key text the tree builder stored on the node, so a node built any other way
    // gives an empty key. The plugin derives the key text from the key element's own text.
    String text = getNode().getUserData(KEY_TEXT);
    return text != null ? text : "";
  }

  @Override
  public YAMLValue getValue() { return findChildByClass(YAMLValue.class); }

  @Override
  public String getValueText() {
    YAMLValue value = getValue();
    if (value instanceof YAMLScalar scalar) return scalar.getTextValue();
    return value == null ? "" : value.getText();
  }

  @Override
  public YAMLMapping getParentMapping() {
    return getParent() instanceof YAMLMapping mapping ? mapping : null;
  }

  @Override
  public String getName() { return getKeyText(); }

  @Override
  public void accept(PsiElementVisitor visitor) {
    if (visitor instanceof YamlPsiElementVisitor yaml) yaml.visitKeyValue(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() { return "YAML key value: " + getKeyText(); }
}
