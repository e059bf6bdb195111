// Stand-in for the IDE host's YAML support: a YAML document.
package org.jetbrains.yaml.psi;

public interface YAMLDocument extends YAMLPsiElement {
  YAMLValue getTopLevelValue();
}
