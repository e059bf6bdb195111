// Stand-in for the IDE host: a file of a language without a parser: one text leaf.
package com.intellij.psi.impl.source;

import com.intellij.psi.FileViewProvider;

public class PsiPlainTextFileImpl extends PsiFileImpl {
  public PsiPlainTextFileImpl(FileViewProvider viewProvider) {
    super(viewProvider);
  }
}
