/*
 * Completes the main script path for the node runner by listing files around the file being
 * edited. It walks project content under that file's folder and adds each accepted file as a path
 * relative to that folder. Then it ends completion, so only these suggestions remain.
 */
package com.intellij.vcs.github.ultimate.action.runs.node

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.util.ProcessingContext

/**
 * Gives hints for the node runner action, let choose path of the main node script file
 */
internal class MainScriptCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val currentFile = parameters.originalFile.virtualFile
    // Without a project there is no file index to walk, so no suggestions are added.
    val project = parameters.editor.project ?: return
    val fileIndex = ProjectRootManager.getInstance(project).fileIndex

    val parent = currentFile.parent ?: return

    // A file at scripts/main.js below the folder is offered as scripts/main.js, always with the
    // JavaScript icon whatever its type.
    fileIndex.iterateContentUnderDirectory(parent,
      { file ->
        val relativePath = VfsUtilCore.getRelativePath(file, parent)
        if (relativePath != null) {
          result.addElement(LookupElementBuilder.create(relativePath).withIcon(AllIcons.FileTypes.JavaScript))
        }
        // Returning true keeps the walk going over all matching files.
        true
      },
      { file -> !file.isDirectory && file != currentFile  }
    )
    // Stops other completion providers from adding items after these.
    result.stopHere()
  }
}
