/*
 * Offers completion for every standard-library entry returned by listStdLibEntries, covering
 * properties and functions with fixed or vararg parameters. Each lookup shows a parameter hint
 * after its name. When the user picks one, the insert handler deletes the text the lookup just
 * inserted and runs a live template in its place. The template rebuilds the name, then adds an
 * editable, completion-backed variable for each parameter. The user can tab through these
 * variables, and the call's commas and parentheses are already in place.
 */
package com.intellij.vcs.github.ultimate.expression.editor

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.MacroCallNode
import com.intellij.codeInsight.template.macro.CompleteMacro
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.expression.stdlib.GithubExpressionStdLibEntry
import com.intellij.vcs.github.ultimate.expression.stdlib.GithubExpressionStdLibEntry.FunctionWithExactParametersNumber
import com.intellij.vcs.github.ultimate.expression.stdlib.GithubExpressionStdLibEntry.FunctionWithVarargParameter
import com.intellij.vcs.github.ultimate.expression.stdlib.GithubExpressionStdLibEntry.Property
import com.intellij.vcs.github.ultimate.expression.stdlib.listStdLibEntries

class GithubExpressionStdLibFunctionsCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters,
                              context: ProcessingContext,
                              result: CompletionResultSet) {
    // Entries are added in the order listStdLibEntries returns them, with no filtering here beyond
    // what the result set applies by prefix.
    listStdLibEntries()
      .map(this::createStdLibFunctionLookup)
      .forEach(result::addElement)
  }

  private fun createStdLibFunctionLookup(functionOrProperty: GithubExpressionStdLibEntry): LookupElement {
    return LookupElementBuilder.create(functionOrProperty.name)
      .appendTailText(renderTailItemText(functionOrProperty), true)
      .withInsertHandler { context, _ ->
        context.document.replaceString(context.startOffset, context.tailOffset, "")
        insertTemplate(functionOrProperty, context)
      }
  }

  private fun renderTailItemText(functionOrProperty: GithubExpressionStdLibEntry): String {
    // Examples: exact parameters [a, b] render " (a, b)", and an empty list renders " ()"; vararg
    // with [a] and name rest renders " (a, rest..)", and with no fixed parameters " (rest..)".
    return when (functionOrProperty) {
      is Property -> ""
      is FunctionWithExactParametersNumber -> functionOrProperty.parameters.joinToString(", ", " (", ")")
      is FunctionWithVarargParameter -> " (" +
                                        functionOrProperty.parameters.joinToString(separator = ", ", postfix = if (functionOrProperty.parameters.isEmpty()) "" else ", ") +
                                        functionOrProperty.varargParameterName + "..)"
    }
  }

  /**
   * Each parameter becomes a template variable whose expression runs CompleteMacro, so completion
   * pops up in that slot. The final true makes the template always stop there when tabbing.
   */
  private fun insertTemplate(functionOrProperty: GithubExpressionStdLibEntry, context: InsertionContext) {
    val template = TemplateManager.getInstance(context.project).createTemplate("", "")
    template.addTextSegment(functionOrProperty.name)
    when (functionOrProperty) {
      is Property -> {
      }
      is FunctionWithExactParametersNumber -> {
        template.addTextSegment("(")
        functionOrProperty.parameters.forEachIndexed { index, parameter ->
          template.addVariable(parameter, MacroCallNode(CompleteMacro()), null, true)
          // A separator is added after an index only while it is below parametersNumber - 1; with
          // two parameters, only index 0 gets ", ", leaving no trailing comma.
          if (index < functionOrProperty.parametersNumber - 1) {
            template.addTextSegment(", ")
          }
        }
        template.addTextSegment(")")
      }
      is FunctionWithVarargParameter -> {
        template.addTextSegment("(")
        // Every fixed parameter is followed by ", " because the vararg variable always comes last.
        functionOrProperty.parameters.forEach { parameter ->
          template.addVariable(parameter, MacroCallNode(CompleteMacro()), null, true)
          template.addTextSegment(", ")
        }
        template.addVariable(functionOrProperty.varargParameterName, MacroCallNode(CompleteMacro()), null, true)
        template.addTextSegment(")")
      }
    }
    // The template runs at the caret of the editor the completion was invoked in.
    TemplateManager.getInstance(context.project).runTemplate(context.editor, template)
  }
}
