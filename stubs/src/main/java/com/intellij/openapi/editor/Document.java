// Stand-in for the IDE host: editable texts.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  CharSequence getCharsSequence();

  default String getText() { return getCharsSequence().toString(); }

  default String getText(TextRange range) { return range.substring(getText()); }

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  long getModificationStamp();

  void insertString(int offset, CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence s);

  RangeMarker createRangeMarker(int startOffset, int endOffset);

  default RangeMarker createRangeMarker(TextRange range) { return createRangeMarker(range.getStartOffset(), range.getEndOffset()); }
}
