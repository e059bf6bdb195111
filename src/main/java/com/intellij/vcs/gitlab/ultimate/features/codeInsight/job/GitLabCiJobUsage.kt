/*
 * Represents a found job occurrence as a file range, flagged when it is the declaration.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.job

import com.intellij.find.usages.api.PsiUsage
import com.intellij.model.Pointer
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

class GitLabCiJobUsage(override val file: PsiFile, override val range: TextRange, override val declaration: Boolean) : PsiUsage {
  /**
   * The range pointer follows edits to the file; the declaration flag is copied unchanged.
   */
  override fun createPointer(): Pointer<out GitLabCiJobUsage> = Pointer.fileRangePointer(file, range) { f, r -> GitLabCiJobUsage(f, r, declaration) }
}
