/*
 * Offers completion for the paths of files under the directory of the file being edited. The
 * project file index walks that directory, and each regular file other than the current one is
 * offered by its relative path with a JavaScript icon.
 */
package com.intellij.vcs.github.ultimate.features.action.runs.node

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.util.ProcessingContext

class MainScriptCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val currentFile = parameters.originalFile.virtualFile
    val project = parameters.editor.project ?: return
    val fileIndex = ProjectRootManager.getInstance(project).fileIndex
    // A file with no parent directory gets no suggestions, and the result set is not stopped in
    // that case.
    val directory = currentFile.parent ?: return

    // The filter lambda keeps directories and the current file away from the processor, and
    // returning true keeps the walk going.
    fileIndex.iterateContentUnderDirectory(directory, {
      val relativePath = VfsUtilCore.getRelativePath(it, directory) ?: return@iterateContentUnderDirectory true

      result.addElement(LookupElementBuilder.create(relativePath).withIcon(AllIcons.FileTypes.JavaScript))
      return@iterateContentUnderDirectory true
    }, { it != currentFile && !it.isDirectory })

    // Later contributors are skipped, so only these paths are offered here.
    result.stopHere()
  }
}
