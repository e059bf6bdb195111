// Stand-in for the IDE host: creates and runs live templates (running inserts the template's text at the caret).
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class TemplateManager {
  public static TemplateManager getInstance(Project project) {
    return project.getService(TemplateManager.class);
  }

  public Template createTemplate(String key, String group) {
    return new Template();
  }

  public void runTemplate(Editor editor, Template template) {
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, template.getTemplateText());
    editor.getCaretModel().moveToOffset(offset + template.getTemplateText().length());
  }
}
