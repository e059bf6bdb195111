// Stand-in for the IDE host: a file with its content, offered to an index.
package com.intellij.util.indexing;

import com.intellij.psi.PsiFile;

public interface FileContent extends IndexedFile {
  PsiFile getPsiFile();
}
