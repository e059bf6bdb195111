// Stand-in for the IDE host: a range of a document that follows its edits.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.UserDataHolder;

public interface RangeMarker extends UserDataHolder {
  Document getDocument();

  int getStartOffset();

  int getEndOffset();

  boolean isValid();

  void dispose();
}
