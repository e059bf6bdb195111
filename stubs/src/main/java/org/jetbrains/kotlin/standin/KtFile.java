// Stand-in for the IDE host's Kotlin support: the PSI file of a *.kt file, its tree from KotlinParserDefinition (in its own package: the Kotlin compiler that ktlint brings holds the host's class names).
package org.jetbrains.kotlin.standin;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.PsiFileImpl;

public class KtFile extends PsiFileImpl {
  /**
   * Unlike the Kotlin plugin's KtFile, this offers no declarations or imports.
   */
  public KtFile(FileViewProvider viewProvider) {
    super(viewProvider);
  }
}
