// Stand-in for the IDE host: a half-open range of offsets in a text.
package com.intellij.openapi.util;

public class TextRange {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  private final int start;
  private final int end;

  public TextRange(int start, int end) {
    if (start > end || start < 0) throw new IllegalArgumentException("Invalid range (" + start + "," + end + ")");
    this.start = start;
    this.end = end;
  }

  public static TextRange create(int start, int end) {
    return new TextRange(start, end);
  }

  public static TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public static TextRange allOf(String s) {
    return new TextRange(0, s.length());
  }

  public int getStartOffset() { return start; }

  public int getEndOffset() { return end; }

  public int getLength() { return end - start; }

  public boolean containsOffset(int offset) { return start <= offset && offset <= end; }

  public boolean contains(TextRange range) { return containsRange(range.start, range.end); }

  public boolean containsRange(int startOffset, int endOffset) { return start <= startOffset && endOffset <= end; }

  public boolean intersectsStrict(TextRange range) { return Math.max(start, range.start) < Math.min(end, range.end); }

  public TextRange union(TextRange range) { return new TextRange(Math.min(start, range.start), Math.max(end, range.end)); }

  public TextRange shiftRight(int delta) { return new TextRange(start + delta, end + delta); }

  public TextRange shiftLeft(int delta) { return new TextRange(start - delta, end - delta); }

  public String substring(String s) { return s.substring(start, end); }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange)o).start == start && ((TextRange)o).end == end;
  }

  @Override
  public int hashCode() { return start + 31 * end; }

  @Override
  public String toString() { return "(" + start + "," + end + ")"; }
}
