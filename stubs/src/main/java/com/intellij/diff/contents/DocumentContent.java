// Stand-in for the IDE host: a side of a diff showing a document, limited to a range.
package com.intellij.diff.contents;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

public class DocumentContent implements DiffContent {
  private final Document document;
  private final TextRange range;

  public DocumentContent(Document document, TextRange range) {
    this.document = document;
    this.range = range;
  }

  public String getText() { return document.getText(range); }
}
