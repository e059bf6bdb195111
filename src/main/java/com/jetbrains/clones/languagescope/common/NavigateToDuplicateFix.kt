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
   * The key is the path followed by the zero-padded start offset, so comparing keys as text orders
   * by path, then by offset.
   */
  private fun createOrderAwareParameter(textFragment: TextFragment): String {
    return textFragment.file.path + "\u0000" + textFragment.range.startOffset.toString().padStart(10, '0')
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // Picks the duplicate with the smallest key after the main fragment's. If there is none, it
    // wraps to the smallest key. Fails if duplicates is empty.
    val nextDuplicate: TextFragment = textClone.duplicates
                                        .filter { createOrderAwareParameter(it) > createOrderAwareParameter(textClone.main) }
                                        .minByOrNull { createOrderAwareParameter(it) }
                                      ?: textClone.duplicates.minByOrNull { createOrderAwareParameter(it) }!!
    PsiNavigationSupport.getInstance()
      .createNavigatable(project, nextDuplicate.file, nextDuplicate.range.startOffset)
      .navigate(true)
  }

}
