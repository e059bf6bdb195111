// Stand-in for the IDE host's Kotlin support: the PSI file of a *.kt file (its tree comes from KotlinParserDefinition).
package org.jetbrains.kotlin.psi;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;

public class KtFile extends PsiFileImpl {
  public KtFile(FileViewProvider viewProvider) {
    super(viewProvider);
  }
}
