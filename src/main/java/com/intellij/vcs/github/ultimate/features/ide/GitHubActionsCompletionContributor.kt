/*
 * Registers basic completion for workflow and action files, tying each provider to a PSI pattern
 * that first requires githubActionsSupportEnabled() and a GitHub Actions file. Three patterns
 * target the text inside a YAML scalar whose key path matches. The expression provider instead
 * reads the text before the caret, splits off the selector being typed, and asks each listed
 * context whether it can complete the part before the last dot.
 */
package com.intellij.vcs.github.ultimate.features.ide

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.patterns.ElementPattern
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.StandardPatterns
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext
import com.intellij.vcs.github.ultimate.features.action.runs.ActionTypeCompletionProvider
import com.intellij.vcs.github.ultimate.features.action.runs.composite.ActionParamsCompletionProvider
import com.intellij.vcs.github.ultimate.features.action.runs.composite.ActionTagCompletionProvider
import com.intellij.vcs.github.ultimate.features.action.runs.node.MainScriptCompletionProvider
import com.intellij.vcs.github.ultimate.features.context.handler.EnvContext
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubContext
import com.intellij.vcs.github.ultimate.features.context.handler.StepsOutputsContext
import com.intellij.vcs.github.ultimate.features.context.yamlKeysPattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.reusableWorkflowPattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepFileReferencePattern
import com.intellij.vcs.github.ultimate.features.ide.inspections.stepParamsBlockPattern
import org.jetbrains.plugins.github.extensions.isGithubActionsFile
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLScalar

/**
 * Hands the completion providers of workflow and action files to the host: `runs.using` values, versions in
 * `uses:`, inputs under `with:`, files for `main:`, and the `env.`, `github.` and `steps.<id>.outputs.` contexts in
 * expressions.
 */
class GitHubActionsCompletionContributor : CompletionContributor() {
  init {
    // Through valueOf, the caret leaf must sit in a scalar whose key-value has the path
    // runs.using; runs.main below uses the same shape.
    extend(CompletionType.BASIC, valueOf(yamlKeysPattern("runs\\.using")), ActionTypeCompletionProvider())
    extend(CompletionType.BASIC, valueOf(StandardPatterns.or(stepFileReferencePattern, reusableWorkflowPattern)), ActionTagCompletionProvider())
    // inside matches at any depth, so the caret leaf may sit anywhere within a step's parameter
    // block.
    extend(CompletionType.BASIC, psiElement().with(inActionsFile).inside(stepParamsBlockPattern), ActionParamsCompletionProvider())
    extend(CompletionType.BASIC, valueOf(yamlKeysPattern("runs\\.main")), MainScriptCompletionProvider())
    extend(CompletionType.BASIC, psiElement().with(inActionsFile).withParent(GitHubActionContext.contextTextPattern(YAMLScalar::class.java)),
           ContextsCompletionProvider())
  }

  /** The text of a scalar value of a key the pattern accepts (leaf, scalar, key-value). */
  private fun valueOf(keys: ElementPattern<out PsiElement>) =
    psiElement().with(inActionsFile).withParent(YAMLScalar::class.java).withSuperParent(2, keys)

  /** The selector being typed in an expression: the contexts whose prefix it completes offer their names. */
  private class ContextsCompletionProvider : CompletionProvider<CompletionParameters>() {
    private val contexts = listOf(EnvContext, GitHubContext, StepsOutputsContext)

    override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
      val scalar = parameters.position.parent
      // Offsets are made relative to the scalar, so the substring ends exactly at the caret.
      val textBeforeCaret = scalar.text.substring(0, parameters.editor.caretModel.offset - scalar.textRange.startOffset)
      // Example: with ${{ steps.build.outputs.ve before the caret, the selector is
      // steps.build.outputs.ve.
      val selector = textBeforeCaret.takeLastWhile { it.isLetterOrDigit() || it == '_' || it == '-' || it == '.' }
      // This gives the context prefix steps.build.outputs; without a dot the prefix is empty.
      val contextPrefix = selector.substringBeforeLast('.', "")
      // canComplete matches the whole prefix, so a context is offered only when the prefix fully
      // fits its pattern; when none fits, nothing is added.
      val matching = contexts.filter { it.canComplete(contextPrefix) }
      if (matching.isEmpty()) return
      // The prefix matcher is narrowed to the text after the last dot, ve in the example, so the
      // names offered are filtered by it rather than by the whole selector.
      val nameResult = result.withPrefixMatcher(selector.substringAfterLast('.'))
      matching.forEach { it.provideLookupElements(scalar).forEach(nameResult::addElement) }
    }
  }
}

/**
 * The support check runs first and short-circuits, so the file is examined only when it passes.
 */
internal val inActionsFile = object : PatternCondition<PsiElement>("in a GitHub Actions file") {
  override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean =
    githubActionsSupportEnabled() && isGithubActionsFile(element.containingFile)
}
