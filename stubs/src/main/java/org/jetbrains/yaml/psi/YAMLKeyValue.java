// Stand-in for the IDE host's YAML support: a key and its value.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;

public interface YAMLKeyValue extends YAMLPsiElement {
  PsiElement getKey();

  String getKeyText();

  YAMLValue getValue();

  String getValueText();

  YAMLMapping getParentMapping();

  String getName();
}
