// Stand-in for the IDE host: a sub-indexer bound to a file type.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;

public final class FileTypeSpecificSubIndexer<SubIndexerType> {
  private final SubIndexerType subIndexerType;
  private final FileType fileType;

  public FileTypeSpecificSubIndexer(SubIndexerType subIndexerType, FileType fileType) {
    this.subIndexerType = subIndexerType;
    this.fileType = fileType;
  }

  public SubIndexerType getSubIndexerType() {
    return subIndexerType;
  }

  public FileType getFileType() {
    return fileType;
  }
}
