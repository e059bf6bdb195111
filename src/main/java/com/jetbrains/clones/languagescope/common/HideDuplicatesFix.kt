/*
 * Quick fix that sets the duplicate inspection's minimum size for this scope to one more than the
 * weight of the reported main fragment. applyFix measures that weight with DuplicateAnalyzer, and
 * setOption writes the new value into the "DuplicatedCode" tool settings of the current inspection
 * profile, returning the previous value. An undo entry is registered only when a previous value
 * came back; undo writes that old value and redo writes the new one.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.codeInsight.intention.LowPriorityAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import com.intellij.psi.PsiManager
import com.jetbrains.clones.DuplicateInspection
import com.jetbrains.clones.configuration.DuplicatesBundle
import com.jetbrains.clones.core.DuplicateAnalyzer
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.TextClone

public class HideDuplicatesFix(
  val duplicateScope: DuplicateScope,
  val textClone: TextClone
) : LocalQuickFix, LowPriorityAction {

  override fun getFamilyName(): String {
    return DuplicatesBundle.getMessage("duplicate.inspection.fix.hide.family")
  }

  override fun startInWriteAction(): Boolean {
    return false
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val vFile = descriptor.psiElement.containingFile.virtualFile

    // The threshold is the fragment's weight plus one, so a fragment weighing 40 sets minSize to
    // 41.
    val newMinSize = DuplicateAnalyzer(duplicateScope)
                       .getFragmentWeight(descriptor.psiElement.containingFile, textClone.main.range) + 1
    // A null result means no change was made, so no undo entry is recorded.
    setOption(project, vFile, newMinSize)?.let { oldMinSize ->
      UndoManager.getInstance(project).undoableActionPerformed(object : BasicUndoableAction(vFile) {
        override fun undo() {
          setOption(project, vFile, oldMinSize)
        }

        override fun redo() {
          setOption(project, vFile, newMinSize)
        }
      })
    }
  }

  private fun setOption(project: Project, file: VirtualFile, newMinSize: Int): Int? {
    // Returns null without touching the profile when the file has no PSI file.
    val psiFile = PsiManager.getInstance(project).findFile(file) ?: return null
    var oldMinSize: Int? = null
    InspectionProjectProfileManager.getInstance(project).currentProfile.modifyToolSettings(
      Key.create("DuplicatedCode"), psiFile) { inspection: DuplicateInspection ->
      val languageSettings = inspection.state.findConfiguration(duplicateScope)
      // The old value is read before it is overwritten so undo can restore it. It stays null when
      // the profile holds no configuration for this scope, and then minSize is left unchanged.
      oldMinSize = languageSettings?.minSize
      languageSettings?.minSize = newMinSize
    }
    return oldMinSize
  }

}
