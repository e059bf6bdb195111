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
   * The key is the path followed by the start offset, joined as a string and compared as text.
   */
  private fun createOrderAwareParameter(textFragment: TextFragment): String {
    return textFragment.file.path + textFragment.range.startOffset
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // Picks the first duplicate in list order whose key sorts after the main fragment's. If there
    // is none, it wraps to the smallest key. Fails if duplicates is empty.
    val nextDuplicate: TextFragment = textClone.duplicates
                                        .firstOrNull { createOrderAwareParameter(it) > createOrderAwareParameter(textClone.main) }
                                      ?: textClone.duplicates.minByOrNull { createOrderAwareParameter(it) }!!
    PsiNavigationSupport.getInstance()
      .createNavigatable(project, nextDuplicate.file, nextDuplicate.range.startOffset)
      .navigate(true)
  }

}
