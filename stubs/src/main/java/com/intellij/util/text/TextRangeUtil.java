// Stand-in for the IDE host: text range helpers.
package com.intellij.util.text;

import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class TextRangeUtil {
  /** The parts of {@code original} that none of {@code excluded} covers. */
  public static List<TextRange> excludeRanges(TextRange original, List<TextRange> excluded) {
    List<TextRange> sorted = new ArrayList<>(excluded);
    sorted.sort(Comparator.comparingInt(TextRange::getStartOffset));
    List<TextRange> result = new ArrayList<>();
    int start = original.getStartOffset();
    for (TextRange range : sorted) {
      if (range.getEndOffset() <= start || range.getStartOffset() >= original.getEndOffset()) continue;
      if (range.getStartOffset() > start) result.add(new TextRange(start, range.getStartOffset()));
      start = Math.max(start, range.getEndOffset());
    }
    if (start < original.getEndOffset()) result.add(new TextRange(start, original.getEndOffset()));
    return result;
  }
}
