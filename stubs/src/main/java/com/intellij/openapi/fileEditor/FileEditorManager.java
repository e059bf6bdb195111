// Stand-in for the IDE host: opens files in text editors (no windows); the last opened one is selected.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * focusEditor is ignored here, unlike the IDE; each file keeps one editor whose caret moves on
 * every open.
 */
public class FileEditorManager {
  private final Project project;
  private final Map<VirtualFile, Editor> editors = new LinkedHashMap<>();
  private Editor selected;

  public FileEditorManager(Project project) {
    this.project = project;
  }

  public static FileEditorManager getInstance(Project project) {
    return project.getService(FileEditorManager.class);
  }

  public Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    Document document = FileDocumentManager.getInstance().getDocument(descriptor.getFile());
    if (document == null) return null;
    Editor editor = editors.computeIfAbsent(descriptor.getFile(), f -> new EditorImpl(document, project));
    editor.getCaretModel().moveToOffset(descriptor.getOffset());
    selected = editor;
    return editor;
  }

  public Editor getSelectedTextEditor() {
    return selected;
  }
}
