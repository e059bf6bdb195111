// Stand-in for the IDE host's rename API: a rename usage at a range of a file.
package com.intellij.refactoring.rename.api

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

interface PsiRenameUsage : RenameUsage {
  val file: PsiFile

  /** The range in the file. */
  val range: TextRange
}
