// Stand-in for the IDE host: a document held as a string, with range markers that follow edits.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the IDE's document, edits here need no write action, text with carriage returns is
 * accepted, and line lookups past the text's end give the last line or the text's length instead
 * of throwing.
 */
public class DocumentImpl extends UserDataHolderBase implements Document {
  private String text;
  /** Stamps differ between documents too, so PSI made from a dropped document of a file is not taken for current. */
  private static final java.util.concurrent.atomic.AtomicLong STAMPS = new java.util.concurrent.atomic.AtomicLong();
  private long stamp = STAMPS.addAndGet(1L << 32);
  private final List<Marker> markers = new ArrayList<>();

  public DocumentImpl(CharSequence text) {
    this.text = text.toString();
  }

  @Override
  public CharSequence getCharsSequence() { return text; }

  @Override
  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < text.length(); i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  @Override
  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int i = 0; i < line; i++) {
      offset = text.indexOf('\n', offset);
      if (offset < 0) return text.length();
      offset++;
    }
    return offset;
  }

  @Override
  public long getModificationStamp() { return stamp; }

  @Override
  public void insertString(int offset, CharSequence s) { replaceString(offset, offset, s); }

  @Override
  public void deleteString(int startOffset, int endOffset) { replaceString(startOffset, endOffset, ""); }

  @Override
  public synchronized void replaceString(int startOffset, int endOffset, CharSequence s) {
    text = text.substring(0, startOffset) + s + text.substring(endOffset);
    stamp++;
    int delta = s.length() - (endOffset - startOffset);
    for (Marker marker : markers) {
      if (marker.end <= startOffset) continue;
      if (marker.start >= endOffset) {
        marker.start += delta;
        marker.end += delta;
      }
      else if (marker.start <= startOffset && marker.end >= endOffset) {
        marker.end += delta;
      }
      else {
        marker.valid = false;
      }
    }
  }

  @Override
  public synchronized RangeMarker createRangeMarker(int startOffset, int endOffset) {
    Marker marker = new Marker(startOffset, endOffset);
    markers.add(marker);
    return marker;
  }

  private final class Marker extends UserDataHolderBase implements RangeMarker {
    int start;
    int end;
    boolean valid = true;

    Marker(int start, int end) {
      this.start = start;
      this.end = end;
    }

    @Override
    public Document getDocument() { return DocumentImpl.this; }

    @Override
    public int getStartOffset() { return start; }

    @Override
    public int getEndOffset() { return end; }

    @Override
    public boolean isValid() { return valid; }

    @Override
    public void dispose() {
      valid = false;
      synchronized (DocumentImpl.this) {
        markers.remove(this);
      }
    }
  }
}
