// Stand-in for the IDE host's YAML support: a YAML mapping.
package org.jetbrains.yaml.psi;

import java.util.Collection;

public interface YAMLMapping extends YAMLCompoundValue {
  Collection<YAMLKeyValue> getKeyValues();

  YAMLKeyValue getKeyValueByKey(String keyText);
}
