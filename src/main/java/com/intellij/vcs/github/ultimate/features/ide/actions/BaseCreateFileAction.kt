/*
 * Shared base for the "new GitHub file" actions, which create a file from a named internal
 * template. Each subclass supplies its own template variables through prepareProperties and its
 * own directory rule through isProperDirectory. The base class offers the action only where that
 * rule matches the selected directory or one of its ancestors, and it works during indexing.
 */
package com.intellij.vcs.github.ultimate.features.ide.actions

import com.intellij.ide.actions.CreateFileFromTemplateAction
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

abstract class BaseCreateFileAction : CreateFileFromTemplateAction(), DumbAware {
  override fun createFile(name: String, templateName: String, dir: PsiDirectory): PsiFile? {
    val template = FileTemplateManager.getInstance(dir.project)
      .getInternalTemplate(templateName)
    // The map from prepareProperties is passed in with the template so that its variables are
    // filled from the name the user typed.
    return createFileFromTemplate(name, template, dir, null, true, emptyMap(), prepareProperties(name, dir))
  }

  protected abstract fun prepareProperties(name: String, dir: PsiDirectory): Map<String, String>
  abstract fun isProperDirectory(dirName: String?, parentDirName: String?): Boolean
  override fun isAvailable(dataContext: DataContext): Boolean {
    val view = dataContext.getData(LangDataKeys.IDE_VIEW)
    // Only the first selected directory is examined; with no IDE view or no selection the action
    // is hidden.
    val currentDirectory = view?.directories?.firstOrNull()
    if (!super.isAvailable(dataContext)) {
      return false
    }
    if (currentDirectory == null) {
      return false
    }
    // Walks up to the file-system root, so for .github/workflows/sub the check fails on sub and
    // then succeeds on workflows, whose parent is .github.
    return generateSequence(currentDirectory) { it.parentDirectory }.any { isProperDirectory(it.name, it.parentDirectory?.name) }
  }
}
