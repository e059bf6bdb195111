// Stand-in for the IDE host: editable texts.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;

public interface Document extends UserDataHolder {
  CharSequence getCharsSequence();

  default CharSequence getImmutableCharSequence() { return getCharsSequence().toString(); }

  default String getText() { return getCharsSequence().toString(); }

  default String getText(TextRange range) { return range.substring(getText()); }

  default int getTextLength() { return getCharsSequence().length(); }

  int getLineCount();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  long getModificationStamp();

  void insertString(int offset, CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, CharSequence s);

  void setText(CharSequence text);

  RangeMarker createRangeMarker(int startOffset, int endOffset);

  default RangeMarker createRangeMarker(TextRange range) { return createRangeMarker(range.getStartOffset(), range.getEndOffset()); }

  default boolean isWritable() { return true; }
}
