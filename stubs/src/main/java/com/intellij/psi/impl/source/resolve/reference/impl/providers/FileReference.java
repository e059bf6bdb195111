// Stand-in for the IDE host: one path segment of a file path in an element, resolved from the folder of the element's file.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceBase;

public class FileReference extends PsiReferenceBase<PsiElement> {
  private final FileReferenceSet set;
  private final int index;
  private final String text;

  public FileReference(FileReferenceSet set, TextRange range, int index, String text) {
    super(set.getElement(), range, true);
    this.set = set;
    this.index = index;
    this.text = text;
  }

  public String getText() { return text; }

  @Override
  public PsiElement resolve() {
    // Resolves only from the folder of the element's original file, whereas the platform's file
    // references can start from other contexts, such as roots.
    VirtualFile file = set.getElement().getContainingFile().getOriginalFile().getVirtualFile();
    VirtualFile current = file == null ? null : file.getParent();
    for (int i = 0; i <= index && current != null; i++) {
      String segment = set.getReference(i).getText();
      current = segment.equals(".") ? current : segment.equals("..") ? current.getParent() : current.findChild(segment);
    }
    if (current == null) return null;
    PsiManager manager = PsiManager.getInstance(set.getElement().getProject());
    return current.isDirectory() ? manager.findDirectory(current) : manager.findFile(current);
  }
}
