// Stand-in for the IDE host: an editor of a document.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public interface Editor {
  Document getDocument();

  Project getProject();

  CaretModel getCaretModel();
}
