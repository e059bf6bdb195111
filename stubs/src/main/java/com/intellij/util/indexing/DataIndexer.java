// Stand-in for the IDE host: maps an input (a file's content) to index keys and values.
package com.intellij.util.indexing;

import java.util.Map;

public interface DataIndexer<Key, Value, Data> {
  Map<Key, Value> map(Data inputData);
}
