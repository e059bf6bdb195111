/*
 * Completes version tags for an action reference. It drops everything from the last "@" in the
 * text of the caret's context element. It then offers each version the project's
 * GitHubActionsCatalog returns for that name as a full "name@version" item.
 */
package com.intellij.vcs.github.ultimate.features.action.runs.composite

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.openapi.components.service
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.features.action.runs.RunsContext.ACTION_VERSION_DELIMITER
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog

internal class ActionTagCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val element = parameters.position
    val contextValue = element.context ?: return
    // When there is no "@", substringBeforeLast keeps the whole text. "actions/checkout@v" becomes
    // "actions/checkout".
    val contextString = contextValue.text.substringBeforeLast(ACTION_VERSION_DELIMITER)

    val currentProject = contextValue.project
    val cache = currentProject.service<GitHubActionsCatalog>()

    cache.getVersions(contextString).forEach{ version ->
      result.addElement(LookupElementBuilder.create( "$contextString$ACTION_VERSION_DELIMITER$version")
                          .withIcon(AllIcons.Gutter.ExtAnnotation))
    }
  }
}
