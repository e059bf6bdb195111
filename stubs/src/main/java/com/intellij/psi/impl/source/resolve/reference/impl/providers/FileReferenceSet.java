// Stand-in for the IDE host: the path segment references of a file path written in an element.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceProvider;

import java.util.ArrayList;
import java.util.List;

public class FileReferenceSet {
  private final PsiElement element;
  private final List<FileReference> references = new ArrayList<>();

  /**
   * Ignores caseSensitive, and a leading slash gives an empty segment that is dropped, so the path
   * is not absolute as it is in the platform.
   */
  public FileReferenceSet(String text, PsiElement element, int startInElement, PsiReferenceProvider provider, boolean caseSensitive) {
    this.element = element;
    int start = 0;
    for (String segment : text.split("/", -1)) {
      if (!segment.isEmpty()) {
        references.add(new FileReference(this, TextRange.from(startInElement + start, segment.length()), references.size(), segment));
      }
      start += segment.length() + 1;
    }
  }

  public PsiElement getElement() { return element; }

  public FileReference getReference(int index) { return references.get(index); }

  public FileReference[] getAllReferences() { return references.toArray(new FileReference[0]); }
}
