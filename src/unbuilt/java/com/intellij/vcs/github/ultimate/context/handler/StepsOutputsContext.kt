/*
 * Resolves and completes `steps.<id>.outputs.<name>` expressions in GitHub workflow and action
 * YAML. To resolve, the step id is read from the expression, and the step with that `id` is found
 * under the enclosing `runs` or `jobs.<job>` key. The action named in that step's `uses` key is
 * then resolved, and its `outputs.<name>` keys become the candidates. When no action resolves,
 * candidates are searched under the referencing element itself. Completion items show an output's
 * `description` as type text.
 */
package com.intellij.vcs.github.ultimate.context.handler

import com.intellij.codeInsight.lookup.AutoCompletionPolicy
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentsOfType
import com.intellij.vcs.github.ultimate.action.runs.composite.GitHubActionPsiReference
import com.intellij.vcs.github.ultimate.context.ContextElementResolver
import com.intellij.vcs.github.ultimate.context.ReferenceContext
import com.intellij.vcs.github.ultimate.context.yamlKeysPattern
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLSequenceItem
import javax.swing.Icon

object StepsOutputsContext : ReferenceContext() {
    /**
     * Group 2 is the step id and group 4 is the output name, so `steps.build.outputs.sha` gives
     * "build" and "sha"; completePrefixRegex stops at `outputs`, so completion is offered right
     * after `steps.build.outputs`.
     */
    override val referencePrefixRegex = "(steps)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(outputs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)".toRegex()
    override val completePrefixRegex = "(steps)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.outputs".toRegex()
    override val icon: Icon = AllIcons.Debugger.EvaluationResult
    override val resolver: ContextElementResolver<YAMLKeyValue> = OutputsResolver()
    private val outputsDescriptionFilter = yamlKeysPattern("(outputs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(description)")

    // The reference covers only the output name (group 4), falling back to the whole match
    override fun calculateRange(matchResult: MatchResult): TextRange {
        // Regex ranges are inclusive, so an output name at offsets 24..26 becomes TextRange(24,
        // 27), whose end is exclusive.
        val first = matchResult.groups[4]?.range?.first ?: matchResult.range.first
        val last = matchResult.groups[4]?.range?.last ?: matchResult.range.last
        return TextRange(first, last + 1)
    }

    override fun createLookupElement(element: PsiElement): LookupElement {
        // Only a key whose value is a mapping can hold a `description` child; a missing
        // description yields empty type text, and any other element is rendered by the base class.
        if (element is YAMLKeyValue && element.value is YAMLMapping) {
            val description = (element.value as YAMLMapping).keyValues
                .firstOrNull { outputsDescriptionFilter.accepts(it) }?.valueText ?: ""
            return LookupElementBuilder.create(element.keyText)
                .withTypeText(description)
                .withIcon(icon)
                .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE)
        }
        return super.createLookupElement(element)
    }

    class OutputsResolver : ContextElementResolver<YAMLKeyValue> {
        /**
         * Accepts the `runs` key of a composite action or a `jobs.<job>` key, the two places that
         * hold a `steps` list.
         */
        private val stepsParentFilter = yamlKeysPattern("runs", "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*")

        private val stepIdFilter = yamlKeysPattern(
            "runs\\.steps\\.id",
            "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(steps)\\.(id)",
        )

        private val stepsUsesFilter = yamlKeysPattern(
            "runs\\.steps\\.uses",
            "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(steps)\\.(uses)",
        )

        private val outputsIdFilter = yamlKeysPattern("(outputs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)")

        /**
         * With no range, the first reference match in the element text chooses the step.
         */
        override fun calculateResolveScope(element: PsiElement): PsiElement = calculateResolveScope(element, null)

        // With a range, the step is taken from the reference match that covers it.
        private fun calculateResolveScope(element: PsiElement, rangeInElement: TextRange?): PsiElement {
            val stepDefinition = findStepDefinitionPsi(element, rangeInElement)
            // Only the first action reference among the step's `uses` keys is used; with no step,
            // no `uses`, or a null resolve, the scope falls back to the element.
            val stepActionReference = stepDefinition?.let {
                val traverser = SyntaxTraverser.psiTraverser(it)
                    .filter { stepsUsesFilter.accepts(it) }
                val actionReferences = traverser.flatMap { it.references.filterIsInstance<GitHubActionPsiReference>() }
                actionReferences.firstOrNull()
            }
            return stepActionReference?.resolve() ?: element
        }

        override fun resolvePsiElement(reference: PsiReference): PsiElement? {
            val element = reference.element
            val resolveScope = calculateResolveScope(element, reference.rangeInElement)
            // Returns the first candidate whose key text equals the reference text, or null when
            // none matches.
            return getReferenceCandidates(resolveScope)
                .filter { it.keyText == reference.canonicalText }
                .firstOrNull()
        }

        override fun getReferenceCandidates(scope: PsiElement): Sequence<YAMLKeyValue> {
            // Walks the whole scope subtree, so every key matching `outputs.<name>` below the
            // scope is a candidate.
            return SyntaxTraverser.psiTraverser(scope).asSequence().filterIsInstance<YAMLKeyValue>()
                .filter { outputsIdFilter.accepts(it) }
        }

        private fun findStepDefinitionPsi(element: PsiElement, rangeInElement: TextRange?): YAMLSequenceItem? {
            // The search includes the element itself and takes the nearest accepted ancestor.
            val stepsSection = element.parentsOfType<YAMLKeyValue>(true)
                .filter { stepsParentFilter.accepts(it) }
                .firstOrNull() ?: return null
            // Regex matching on the element text runs through a bombed char sequence, so a
            // pathological match is cut off after 1000 ms instead of blocking the caller. A reference
            // takes the match holding its own range, so each one resolves against its own step.
            val matchResult = referencePrefixRegex.findAll(StringUtil.newBombedCharSequence(element.text, 1000L))
                .firstOrNull { rangeInElement == null || rangeInElement.startOffset in it.range } ?: return null
            // Group 2 holds the step id, e.g. "build".
            val stepReferenceKey = matchResult.groups[2]?.value ?: return null

            val traverser = SyntaxTraverser.psiTraverser(stepsSection)
                .filterIsInstance<YAMLKeyValue>()
                .filter { stepIdFilter.accepts(it) }

            // If several steps share an id, the first one in traversal order wins.
            val stepId = traverser.firstOrNull { it.valueText == stepReferenceKey } ?: return null
            // With strict set to true, this returns the enclosing list item, which is the whole
            // step entry, so the `uses` search covers that step only.
            return PsiTreeUtil.getParentOfType(stepId, YAMLSequenceItem::class.java, true)
        }
    }
}
