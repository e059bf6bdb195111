// Stand-in for the IDE host's YAML support: mapping edits done on the document text (the tree is then parsed anew).
package org.jetbrains.yaml.psi.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.jetbrains.yaml.psi.YAMLMapping;

import java.util.List;

/**
 * Carries out the mapping edits as changes to the document's text, where the plugin's YAMLMapping
 * changes the PSI tree itself. New or replaced key-values are indented to the column of the
 * mapping's first key.
 */
public final class YAMLTextEdits {
  public static void putKeyValue(YAMLMapping staleMapping, YAMLKeyValue keyValue) {
    YAMLMapping mapping = current(staleMapping);
    Document document = document(mapping);
    YAMLKeyValue existing = mapping.getKeyValueByKey(keyValue.getKeyText());
    List<YAMLKeyValue> keyValues = List.copyOf(mapping.getKeyValues());
    int column = column(document, keyValues.get(0));
    String text = keyValue.getText().replace("\n", "\n" + " ".repeat(column));
    if (existing != null) {
      document.replaceString(existing.getTextRange().getStartOffset(), existing.getTextRange().getEndOffset(), text);
    }
    else {
      document.insertString(keyValues.get(keyValues.size() - 1).getTextRange().getEndOffset(), "\n" + " ".repeat(column) + text);
    }
  }

  public static void deleteKeyValue(YAMLMapping staleMapping, YAMLKeyValue staleKeyValue) {
    YAMLMapping mapping = current(staleMapping);
    YAMLKeyValue keyValue = mapping.getKeyValueByKey(staleKeyValue.getKeyText());
    if (keyValue == null) return;
    Document document = document(mapping);
    int start = keyValue.getTextRange().getStartOffset();
    int end = keyValue.getTextRange().getEndOffset();
    int lineStart = start - column(document, keyValue);
    CharSequence chars = document.getCharsSequence();
    if (lineStart > 0 && chars.subSequence(lineStart, start).toString().isBlank()) {
      start = lineStart - 1;
    }
    document.deleteString(start, end);
  }

  /** The mapping at the same place in the file's tree as it is now (the given one may be from before an edit). */
  private static YAMLMapping current(YAMLMapping mapping) {
    PsiFile file = mapping.getContainingFile();
    int start = mapping.getTextRange().getStartOffset();
    PsiFile currentFile = file.getVirtualFile() == null ? file : PsiManager.getInstance(file.getProject()).findFile(file.getVirtualFile());
    for (PsiElement e = currentFile.findElementAt(start); e != null && !(e instanceof PsiFile); e = e.getParent()) {
      if (e instanceof YAMLMapping found && found.getTextRange().getStartOffset() == start) return found;
    }
    return mapping;
  }

  private static Document document(PsiElement element) {
    PsiFile file = element.getContainingFile();
    return PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
  }

  private static int column(Document document, PsiElement element) {
    int offset = element.getTextRange().getStartOffset();
    return offset - document.getLineStartOffset(document.getLineNumber(offset));
  }
}
