/*
 * Offers a completion item for each standard-library entry and, when one is chosen, replaces the
 * typed name with a live template. The lookup shows the entry's name with its parameter list as
 * grey tail text. The insert handler first erases the inserted text, then insertTemplate rebuilds
 * the name with a parenthesised argument list in which each parameter is an editable variable
 * offering completion. Properties get only their name.
 */
package com.intellij.vcs.github.ultimate.features.expression.editor

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.MacroCallNode
import com.intellij.codeInsight.template.macro.CompleteMacro
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.features.expression.stdlib.GithubExpressionStdLibEntry
import com.intellij.vcs.github.ultimate.features.expression.stdlib.listStdLibEntries

class GithubExpressionStdLibFunctionsCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    listStdLibEntries()
      .map { createStdLibFunctionLookup(it) }
      .forEach(result::addElement)
  }

  fun createStdLibFunctionLookup(functionOrProperty: GithubExpressionStdLibEntry): LookupElement {
    return LookupElementBuilder.create(functionOrProperty.name)
      .appendTailText(functionOrProperty.renderTailItemText(), true)
      .withInsertHandler { context, _ ->
        context.document.replaceString(context.startOffset, context.tailOffset, "")
        insertTemplate(functionOrProperty, context)
      }
  }

  private fun GithubExpressionStdLibEntry.renderTailItemText(): String {
    return when (this) {
      is GithubExpressionStdLibEntry.Property -> ""
      is GithubExpressionStdLibEntry.FunctionWithExactParametersNumber ->
        parameters.joinToString(prefix = " (", postfix = ")", separator = ", ")
      is GithubExpressionStdLibEntry.FunctionWithVarargParameter -> {
        buildString {
          append(" (")
          // The postfix separates the mandatory parameters from the vararg, giving " (a, b,
          // rest..)". With no mandatory parameters this yields " (rest..)".
          append(parameters.joinToString(postfix = if (parameters.isEmpty()) "" else ", ", separator = ", "))
          append(varargParameterName)
          append("..)")
        }
      }
    }
  }

  private fun insertTemplate(functionOrProperty: GithubExpressionStdLibEntry, context: InsertionContext) {
    val template: Template = TemplateManager.getInstance(context.project).createTemplate("", "")
    // The name is a fixed segment, so only the arguments become stops.
    template.addTextSegment(functionOrProperty.name)
    when(functionOrProperty) {
      is GithubExpressionStdLibEntry.Property -> {}
      is GithubExpressionStdLibEntry.FunctionWithExactParametersNumber -> {
        template.addTextSegment("(")
        functionOrProperty.parameters.forEachIndexed { index, parameter ->
          template.addVariable(parameter, MacroCallNode(CompleteMacro()), null, true)
          // A comma goes between arguments only, checked against parametersNumber; two parameters
          // give "name(p1, p2)".
          if (index < functionOrProperty.parametersNumber - 1) {
            template.addTextSegment(", ")
          }
        }
        template.addTextSegment(")")
      }
      is GithubExpressionStdLibEntry.FunctionWithVarargParameter -> {
        template.addTextSegment("(")
        functionOrProperty.parameters.forEach { mandatoryParameter ->
          template.addVariable(mandatoryParameter, MacroCallNode(CompleteMacro()), null, true)
          // The vararg always follows, so every mandatory parameter is followed by a comma, e.g.
          // "name(s, rest)".
          template.addTextSegment(", ")
        }
        template.addVariable(functionOrProperty.varargParameterName, MacroCallNode(CompleteMacro()), null, true)
        template.addTextSegment(")")
      }
    }
    // The template starts at the caret, which sits where the erased lookup text began.
    TemplateManager.getInstance(context.project).runTemplate(context.editor, template)
  }
}
