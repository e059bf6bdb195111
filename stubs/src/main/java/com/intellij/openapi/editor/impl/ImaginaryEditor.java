// Stand-in for the IDE host: the editor of intention previews.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public class ImaginaryEditor extends EditorImpl {
  public ImaginaryEditor(Project project, Document document) {
    super(document, project);
  }
}
