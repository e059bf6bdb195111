/*
 * Quick fix that opens the duplicates view for one reported clone. At construction it records the
 * modification stamp of the main fragment's document and builds its title from that fragment's
 * first and last lines. applyFix shows the clone only if the stamp still matches, so a report made
 * before the document was edited is ignored.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.util.IntentionName
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.structures.TextClone
import com.jetbrains.clones.toolwindow.DuplicateViewManager

public class ShowDuplicatesLikeThisFix(
  private val report: TextClone
) : LocalQuickFix {
  /**
   * Null when the file has no document.
   */
  private val version: Long? = FileDocumentManager.getInstance().getDocument(report.main.file)?.modificationStamp

  @IntentionName private val fixName: String = report.main.lines.let { lines ->
    DuplicatesBundle.getMessage("duplicate.inspection.fix.name", lines.first, lines.last) }


  /**
   * When the stamp was null, this is true only while the document is still missing.
   */
  private val isValid: Boolean get() = FileDocumentManager.getInstance().getDocument(report.main.file)?.modificationStamp == version

  override fun getName(): String = fixName

  override fun getFamilyName(): String {
    return DuplicatesBundle.getMessage("duplicate.inspection.fix.family")
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    if (isValid) DuplicateViewManager.getInstance(project).showClonesData(report)
  }

  override fun startInWriteAction(): Boolean {
    return false
  }
}
