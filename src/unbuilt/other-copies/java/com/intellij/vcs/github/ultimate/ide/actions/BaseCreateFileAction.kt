/*
 * Provides the shared creation and availability logic for template-based GitHub file actions.
 * createFile loads the internal template named by the dialog's chosen kind and fills it with the
 * attributes that prepareProperties returns. isAvailable first defers to the platform check. It
 * then walks from the view's first directory up through its parents and shows the action only if
 * some directory and its parent satisfy isProperDirectory.
 */
package com.intellij.vcs.github.ultimate.ide.actions

import com.intellij.ide.actions.CreateFileFromTemplateAction
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

/**
 * A base abstract class used to create file actions
 */
abstract class BaseCreateFileAction : CreateFileFromTemplateAction(), DumbAware {
  /**
   * Called by createFile with the name as typed, which may still hold a folder part, and the
   * target directory.
   */
  protected abstract fun prepareProperties(name: String, dir: PsiDirectory): Map<String, String>

  /**
   * templateName is the kind id registered through addKind, e.g. "action" or "workflow".
   */
  override fun createFile(name: String, templateName: String, dir: PsiDirectory): PsiFile? =
    FileTemplateManager.getInstance(dir.project).getInternalTemplate(templateName).run {
      createFileFromTemplate(name, this, dir, null, true, mapOf(), prepareProperties(name, dir))
    }

  override fun isAvailable(dataContext: DataContext?): Boolean {
    // Only the first directory is considered; with no IDE view or no directory this is null and
    // the action is hidden.
    val currentDirectory = dataContext?.getData(LangDataKeys.IDE_VIEW)?.directories?.firstOrNull()

    if (!super.isAvailable(dataContext)) return false

    // walk up from the current directory through all its parents
    return currentDirectory?.let { generateSequence(it) { directory -> directory.parentDirectory } }
             ?.any { isProperDirectory(it.name, it.parentDirectory?.name) } ?: false
  }

  /**
   * Receives names only, so a match depends on directory names, not on where they sit in the
   * project; the parent name is null at the top of the directory chain.
   */
  abstract fun isProperDirectory(dirName: String?, parentDirName: String?): Boolean
}
