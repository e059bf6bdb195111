/*
 * Provides a base for actions that create a file from an internal file template named by the
 * caller. Subclasses supply the extra template properties and decide which directories qualify.
 * The action is offered only when the selected directory, or one of its ancestors, passes that
 * directory check.
 */
package com.intellij.vcs.github.ultimate.ide.actions

import com.intellij.ide.actions.CreateFileFromTemplateAction
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

abstract class BaseCreateFileAction : CreateFileFromTemplateAction(), DumbAware {
  override fun createFile(name: String, templateName: String, dir: PsiDirectory): PsiFile? {
    val template = FileTemplateManager.getInstance(dir.project).getInternalTemplate(templateName)
    // Subclass properties from prepareProperties are passed as the final argument, so each
    // subclass controls what its template can substitute.
    return createFileFromTemplate(
      name,
      template,
      dir,
      null,
      true,
      emptyMap(),
      prepareProperties(name, dir)
    )
  }

  protected abstract fun prepareProperties(name: String, dir: PsiDirectory): Map<String, String>

  override fun isAvailable(dataContext: DataContext?): Boolean {
    val currentDirectory = dataContext?.getData(LangDataKeys.IDE_VIEW)
      ?.directories
      ?.firstOrNull()
    // Only the first directory of the IDE view is checked, and the walk covers it and then each
    // parent. For a/b/c the checks are (c, b), (b, a) and (a, null).
    return super.isAvailable(dataContext) && currentDirectory != null &&
           generateSequence(currentDirectory) { it.parentDirectory }
             .any { isProperDirectory(it.name, it.parentDirectory?.name) }
  }

  abstract fun isProperDirectory(dirName: String?, parentDirName: String?): Boolean
}
