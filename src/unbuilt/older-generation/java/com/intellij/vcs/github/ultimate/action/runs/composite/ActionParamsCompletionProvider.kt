/*
 * Completes the input names of the action named by a "uses" key in an enclosing sequence item.
 * Inputs come from metadata that the project's GitHubActionsCatalog service resolves from the
 * "uses" text. Each input becomes a lookup written as "name: 'default'". The lookup is bold when
 * the input is required and struck through when it is deprecated. When the line already holds a
 * colon before the insertion point, the insert handler puts the completion on a new,
 * deeper-indented line.
 */
package com.intellij.vcs.github.ultimate.action.runs.composite

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.components.service
import com.intellij.openapi.util.TextRange
import com.intellij.psi.util.parentsOfType
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.action.runs.RunsContext
import com.intellij.vcs.github.ultimate.cache.GitHubActionsCatalog
import org.jetbrains.yaml.YAMLTextUtil
import org.jetbrains.yaml.YAMLUtil
import org.jetbrains.yaml.psi.YAMLSequenceItem

class ActionParamsCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val location = parameters.position
    // Parents are searched from the nearest outward, excluding the position itself. The first
    // "uses" pair found in any enclosing sequence item wins.
    val uses = location.parentsOfType<YAMLSequenceItem>(withSelf = false)
      .flatMap { it.keysValues }
      .firstOrNull { it.key?.textMatches(RunsContext.USES_PROPERTY) == true }
    // Without a "uses" value the method returns before stopHere, so other completion providers
    // still run.
    val actionUses = uses?.value ?: return
    val project = parameters.position.project
    val actionsCatalog = project.service<GitHubActionsCatalog>()
    val metadata = actionsCatalog.resolveActionMetadata(actionUses.text)
    metadata?.inputs?.forEach { entry ->
      val input = entry.value
      // The default is wrapped in single quotes, so "main" gives "ref: 'main'". With no default
      // the lookup string is "ref: ".
      val inputDefault = input?.defaultValue?.let { "'$it'" } ?: ""
      val lookupElement = LookupElementBuilder.create("${entry.key}: $inputDefault")
        .withTypeText("${input?.defaultValue?.let { "[$it]" } ?: ""}  ${input?.deprecationMessage ?: ""} ${input?.description ?: ""}")
        .withBoldness(input?.required ?: false)
        .withPresentableText(entry.key)
        .withStrikeoutness(input?.deprecationMessage != null)
        .withInsertHandler { context, _ ->
          val editor = context.editor
          val document = editor.document
          val caretModel = editor.caretModel
          val visualLineStart = caretModel.currentCaret.visualLineStart
          val lineStartTxt = document.getText(TextRange(visualLineStart, context.startOffset))
          val colon = lineStartTxt.indexOf(":")
          // A colon after column 0, as in "with: " typed before the caret, means the input would
          // land on the "with:" line.
          if (colon > 0) {
            val identInThisLine = context.file.findElementAt(visualLineStart)?.let { YAMLUtil.getIndentInThisLine(it) }
            // The newline goes before the inserted text at startOffset. Its indent is the line's
            // indent plus 2, so a line indented 4 gives 6.
            document.insertString(context.startOffset, "\n${YAMLTextUtil.indentText("", (identInThisLine ?: 0) + 2)}")
          }
        }
      result.addElement(lookupElement)
    }
    // Once the "uses" value is found, later providers are skipped even when the metadata has no
    // inputs.
    result.stopHere()
  }
}
