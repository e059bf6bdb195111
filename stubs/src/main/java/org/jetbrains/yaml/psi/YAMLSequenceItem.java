// Stand-in for the IDE host's YAML support: an item of a sequence.
package org.jetbrains.yaml.psi;

public interface YAMLSequenceItem extends YAMLPsiElement {
  YAMLValue getValue();
}
