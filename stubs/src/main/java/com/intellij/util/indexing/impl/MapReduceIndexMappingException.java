// Stand-in for the IDE host: a failure of an indexer while mapping a file.
package com.intellij.util.indexing.impl;

public class MapReduceIndexMappingException extends RuntimeException {
  private final Class<?> classToBlame;

  public MapReduceIndexMappingException(Throwable cause, Class<?> classToBlame) {
    super(cause);
    this.classToBlame = classToBlame;
  }
}
