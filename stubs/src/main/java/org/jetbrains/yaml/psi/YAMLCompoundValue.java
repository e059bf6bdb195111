// Stand-in for the IDE host's YAML support: a mapping or sequence.
package org.jetbrains.yaml.psi;

public interface YAMLCompoundValue extends YAMLValue { }
