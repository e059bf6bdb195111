// Stand-in for the IDE host's YAML support: a key and its value.
package org.jetbrains.yaml.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

public interface YAMLKeyValue extends YAMLPsiElement, PsiNamedElement {
  PsiElement getKey();

  String getKeyText();

  YAMLValue getValue();

  String getValueText();

  YAMLMapping getParentMapping();

  String getName();
}
