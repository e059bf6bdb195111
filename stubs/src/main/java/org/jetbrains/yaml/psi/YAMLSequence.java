// Stand-in for the IDE host's YAML support: a YAML sequence.
package org.jetbrains.yaml.psi;

import java.util.List;

public interface YAMLSequence extends YAMLCompoundValue {
  List<YAMLSequenceItem> getItems();
}
