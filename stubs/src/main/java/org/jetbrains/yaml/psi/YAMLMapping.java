// Stand-in for the IDE host's YAML support: a YAML mapping.
package org.jetbrains.yaml.psi;

import java.util.Collection;

public interface YAMLMapping extends YAMLCompoundValue {
  Collection<YAMLKeyValue> getKeyValues();

  YAMLKeyValue getKeyValueByKey(String keyText);

  /** Replaces the key-value of the same key, or adds the key-value after the last one (an edit of the document). */
  default void putKeyValue(YAMLKeyValue keyValue) { org.jetbrains.yaml.psi.impl.YAMLTextEdits.putKeyValue(this, keyValue); }

  /** Removes the key-value with its line (an edit of the document). */
  default void deleteKeyValue(YAMLKeyValue keyValue) { org.jetbrains.yaml.psi.impl.YAMLTextEdits.deleteKeyValue(this, keyValue); }
}
