package com.jetbrains.clones.languagescope.common

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.structures.TextFragment

public class NavigateToDuplicateFix(private val textClone: TextClone) : LocalQuickFix {
  override fun getFamilyName(): String {
    return DuplicatesBundle.getMessage("duplicate.inspection.fix.navigate.family")
  }

  override fun startInWriteAction(): Boolean {
    return false
  }

  /**
   * Orders fragments by path, then by start offset as a number.
   */
  private val order: Comparator<TextFragment> = compareBy({ it.file.path }, { it.range.startOffset })

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // Picks the first duplicate in list order that sorts after the main fragment. If there is
    // none, it wraps to the first in order. Fails if duplicates is empty.
    val nextDuplicate: TextFragment = textClone.duplicates
                                        .firstOrNull { order.compare(it, textClone.main) > 0 }
                                      ?: textClone.duplicates.minWithOrNull(order)!!
    PsiNavigationSupport.getInstance()
      .createNavigatable(project, nextDuplicate.file, nextDuplicate.range.startOffset)
      .navigate(true)
  }

}
