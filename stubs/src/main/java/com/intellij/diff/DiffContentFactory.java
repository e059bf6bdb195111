// Stand-in for the IDE host: creates sides of diffs.
package com.intellij.diff;

import com.intellij.diff.contents.DocumentContent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

public class DiffContentFactory {
  private static final DiffContentFactory INSTANCE = new DiffContentFactory();

  public static DiffContentFactory getInstance() {
    return INSTANCE;
  }

  public DocumentContent createFragment(Project project, Document document, TextRange fragment) {
    return new DocumentContent(document, fragment);
  }
}
