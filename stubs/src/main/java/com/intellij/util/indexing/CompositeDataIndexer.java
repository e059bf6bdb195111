// Stand-in for the IDE host: an indexer that picks a sub-indexer per file, then maps the file with it.
package com.intellij.util.indexing;

import com.intellij.util.io.KeyDescriptor;

import java.util.Map;

public interface CompositeDataIndexer<K, V, SubIndexerType, SubIndexerVersion> extends DataIndexer<K, V, FileContent> {
  SubIndexerType calculateSubIndexer(IndexedFile file);

  SubIndexerVersion getSubIndexerVersion(SubIndexerType subIndexerType);

  KeyDescriptor<SubIndexerVersion> getSubIndexerVersionDescriptor();

  Map<K, V> map(FileContent inputData, SubIndexerType indexerType);

  @Override
  default Map<K, V> map(FileContent inputData) {
    SubIndexerType subIndexer = calculateSubIndexer(inputData);
    return subIndexer == null ? Map.of() : map(inputData, subIndexer);
  }
}
