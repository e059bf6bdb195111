/*
 * Records one stage occurrence as a file and text range, with a flag marking the declaration. Its
 * pointer follows the range through edits and rebuilds the usage with the same flag.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.find.usages.api.PsiUsage
import com.intellij.model.Pointer
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

internal class GitLabCiStageUsage(
  override val file: PsiFile,
  override val range: TextRange,
  override val declaration: Boolean,
) : PsiUsage {
  override fun createPointer(): Pointer<out GitLabCiStageUsage> = Pointer.fileRangePointer(file, range) { psiFile, segmentRange ->
    GitLabCiStageUsage(psiFile, segmentRange, declaration)
  }
}
