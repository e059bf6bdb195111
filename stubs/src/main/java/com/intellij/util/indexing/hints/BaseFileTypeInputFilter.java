// Stand-in for the IDE host: an input filter deciding by file type first, then per file when the type says UNSURE.
package com.intellij.util.indexing.hints;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.util.ThreeState;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.IndexedFile;

public abstract class BaseFileTypeInputFilter implements FileBasedIndex.InputFilter {
  /**
   * Strategy ignored; the host picks file types by it.
   */
  protected BaseFileTypeInputFilter(FileTypeSubstitutionStrategy strategy) {
  }

  public abstract ThreeState acceptFileType(FileType fileType);

  public abstract boolean slowPathIfFileTypeHintUnsure(IndexedFile file);

  @Override
  public final boolean acceptInput(IndexedFile file) {
    return switch (acceptFileType(file.getFileType())) {
      case YES -> true;
      case NO -> false;
      case UNSURE -> slowPathIfFileTypeHintUnsure(file);
    };
  }
}
