// Stand-in for the IDE host: a highlighted range of an editor.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface RangeHighlighter {
  int getStartOffset();

  int getEndOffset();

  TextAttributesKey getTextAttributesKey();
}
