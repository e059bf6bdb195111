// Stand-in for the IDE host's YAML support: a YAML value.
package org.jetbrains.yaml.psi;

public interface YAMLValue extends YAMLPsiElement { }
