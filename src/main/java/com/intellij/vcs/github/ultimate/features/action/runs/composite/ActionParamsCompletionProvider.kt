/*
 * Completes the input parameters of the action a step refers to. From the caret it climbs to the
 * key-value matched by stepParamsBlockPattern and looks among its sibling keys for one matched by
 * stepFileReferencePattern. It resolves that key's value text through the project's
 * GitHubActionsCatalog and offers each input whose entry is non-null. If the line already has a
 * colon before the completion start, the insert handler moves the new entry onto a deeper-indented
 * new line.
 */
package com.intellij.vcs.github.ultimate.features.action.runs.composite

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.openapi.components.service
import com.intellij.openapi.util.TextRange
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentsOfType
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.features.cache.GitHubActionsCatalog
import com.intellij.vcs.github.ultimate.features.cache.metadata.GitHubActionMetadata
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepFileReferencePattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepParamsBlockPattern
import org.jetbrains.yaml.YAMLTextUtil
import org.jetbrains.yaml.YAMLUtil
import org.jetbrains.yaml.psi.YAMLKeyValue

internal class ActionParamsCompletionProvider : CompletionProvider<CompletionParameters>() {
  override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
    val element = parameters.position

    // Step param
    element.parentsOfType<YAMLKeyValue>(true).firstOrNull { stepParamsBlockPattern.accepts(it) }?.let { element ->
      val source = element.parent

      // source is the parent of the params entry, and only its direct key-value children are
      // searched for the reference.
      source?.let { source ->
        val children = PsiTreeUtil.getChildrenOfTypeAsList(source, YAMLKeyValue::class.java)

        children.firstOrNull { stepFileReferencePattern.accepts(it) }?.let { reference ->
            val address = reference.value

            address?.let { address ->
              val cache = address.project.service<GitHubActionsCatalog>()

              cache.resolveActionMetadata(address.text)?.inputs?.let {
                it.forEach {
                  if (it.value != null) {
                    result.addElement(createActionParamLookup(it))
                  }
                }
              }
              // Other providers are stopped once a reference value exists, even when the catalog
              // resolves nothing.
              result.stopHere()
            }
        }
      }
    }
  }


  private fun createActionParamLookup(metadata: Map.Entry<String, GitHubActionMetadata.Input>): LookupElementBuilder {
    // A default of v1 gives "'v1'", so the item reads "token: 'v1'". Without a default it reads
    // "token: ".
    val default = metadata.value?.defaultValue?.run{ "'$this'" }?:""
    return LookupElementBuilder.create("${metadata.key}: $default")
      .withTypeText("${metadata.value?.defaultValue?.run{ "[$this]" }?:""}  ${metadata.value?.deprecationMessage?:""} ${metadata.value?.description?:""}")
      .withBoldness(metadata.value?.required?:false)
      .withPresentableText(metadata.key)
      .withIcon(AllIcons.Nodes.Parameter)
      .withStrikeoutness(metadata.value?.deprecationMessage != null)
      .withInsertHandler { context, item ->
      val document = context.editor.document
      val caret = context.editor.caretModel.currentCaret
      val startLineOffset = caret.visualLineStart
      val lineText = document.getText(TextRange(startLineOffset, context.startOffset))

      val colon = lineText.indexOf(":")

      // The text runs from the visual line start to the completion start. For "  with: " the colon
      // sits at 6, so the entry goes to a new line. A colon at index 0 or no colon leaves the text
      // in place.
      if (colon > 0) {
        val element = context.file.findElementAt(startLineOffset)
        // The new line's indent is this line's indent plus 2, so a "with:" at indent 2 gives 4.
        // When no element is found at the line start, the indent is 0.
        val indent = element?.let { YAMLUtil.getIndentInThisLine(it) }?.let { it + 2 }?:0
        document.insertString(context.startOffset, "\n" + YAMLTextUtil.indentText("", indent))
      }
    }
  }
}
