/*
 * Offers every action type in RunsContext.actionTypes as a completion item. Each item carries its
 * own insert handler, so picking a type also adds the key that type needs.
 */
package com.intellij.vcs.github.ultimate.features.action.runs

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.util.ProcessingContext

internal class ActionTypeCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    RunsContext.actionTypes.forEach {
      result.addElement(
        LookupElementBuilder.create(it.key)
          .withIcon(AllIcons.Process.ProgressResume)
          .withInsertHandler(it.value)
      )
    }
    // Ends completion here, so other providers add nothing after these types.
    result.stopHere()
  }
}
