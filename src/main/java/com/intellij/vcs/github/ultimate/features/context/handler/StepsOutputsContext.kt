/*
 * Supplies completion and resolution for `steps.<id>.outputs.<name>` expressions. The resolver
 * climbs from the expression to the enclosing `runs` or `jobs.<id>` key, reads the step id from
 * the element's text, finds the step item whose `id` matches, and follows that step's `uses` file
 * reference to another file. Keys matching `outputs.<name>` in that scope become candidates.
 * Resolution picks the first candidate whose key equals the reference's canonical text, while
 * completion shows each candidate with its `description` as type text.
 */
package com.intellij.vcs.github.ultimate.features.context.handler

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
import com.intellij.vcs.github.ultimate.features.context.ContextElementResolver
import com.intellij.vcs.github.ultimate.features.context.ReferenceContext
import com.intellij.vcs.github.ultimate.features.context.yamlKeysPattern
import com.intellij.vcs.github.ultimate.features.ide.psi.FilePsiReference
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import org.jetbrains.yaml.psi.YAMLSequenceItem
import javax.swing.Icon

object StepsOutputsContext : ReferenceContext() {
  /**
   * Groups 1 to 4 are `steps`, the step id, `outputs` and the output name; group 4 gives the
   * reference range and group 2 picks the step.
   */
  override val referencePrefixRegex: Regex = Regex("(steps)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(outputs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)")

  /**
   * Matches the prefix up to `outputs`, with no output name.
   */
  override val completePrefixRegex: Regex = Regex("(steps)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.outputs")

  override val icon: Icon
    get() = AllIcons.Debugger.EvaluationResult

  override val resolver: ContextElementResolver<YAMLKeyValue> = OutputsResolver()

  private val outputsDescriptionFilter = yamlKeysPattern("(outputs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(description)")

  /**
   * MatchResult ranges are inclusive, hence last + 1: for `steps.a.outputs.x`, group 4 is 16..16
   * and the range becomes [16, 17); without group 4 the whole match is used.
   */
  override fun calculateRange(matchResult: MatchResult): TextRange {
    val first = matchResult.groups[4]?.range?.first ?: matchResult.range.first
    val last = matchResult.groups[4]?.range?.last ?: matchResult.range.last
    return TextRange(first, last + 1)
  }

  override fun createLookupElement(element: PsiElement): LookupElement {
    // Only an output written as a mapping gets a description; any other element falls back to the
    // base lookup element.
    if (element is YAMLKeyValue && element.value is YAMLMapping) {
      // The first key matching `outputs.<name>.description` supplies the type text; if there is
      // none, the type text is empty.
      val outputsDescription = (element.value as YAMLMapping).keyValues
        .firstOrNull(outputsDescriptionFilter::accepts)?.valueText ?: ""
      return LookupElementBuilder.create(element.keyText).withTypeText(outputsDescription).withIcon(icon)
        .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE)
    }
    return super.createLookupElement(element)
  }

  class OutputsResolver : ContextElementResolver<YAMLKeyValue> {
    /**
     * `runs` and `jobs.<id>` keys bound the search for step ids.
     */
    private val stepsParentFilter =
      yamlKeysPattern("runs", "jobs\\.[a-zA-Z_][a-zA-Z0-9_-]*")
    private val stepIdFilter =
      yamlKeysPattern("runs\\.steps\\.id", "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(steps)\\.(id)")
    private val stepsUsesFilter =
      yamlKeysPattern("runs\\.steps\\.uses", "(jobs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)\\.(steps)\\.(uses)")
    private val outputsIdFilter =
      yamlKeysPattern("(outputs)\\.([a-zA-Z_][a-zA-Z0-9_-]*)")

    // The action referenced by the step's `uses`, or the element itself if there is none
    override fun calculateResolveScope(element: PsiElement): PsiElement = calculateResolveScope(element, null)

    // With a range, the step is taken from the reference match that covers it.
    private fun calculateResolveScope(element: PsiElement, rangeInElement: TextRange?): PsiElement =
      findStepDefinitionPsi(element, rangeInElement)?.let { stepsPsi ->
        SyntaxTraverser.psiTraverser(stepsPsi).filter(stepsUsesFilter::accepts).flatMap {
          // Only the first file reference of the first `uses` key is used; a step without one, or
          // with one that does not resolve, still leaves the element as scope.
          it.references.filterIsInstance<FilePsiReference>()
        }.firstOrNull()?.resolve()
      } ?: element

    override fun resolvePsiElement(reference: PsiReference): PsiElement? {
      val element = reference.element
      // Matching is by exact key text, so duplicate output names resolve to the first in traversal
      // order.
      return getReferenceCandidates(calculateResolveScope(element, reference.rangeInElement)).firstOrNull { outputKey ->
        outputKey.keyText == reference.canonicalText
      }
    }

    /**
     * The traversal covers the whole scope subtree, so when the scope is the element itself, only
     * output keys inside it qualify.
     */
    override fun getReferenceCandidates(scope: PsiElement): Sequence<YAMLKeyValue> =
      SyntaxTraverser.psiTraverser(scope).asSequence().filterIsInstance<YAMLKeyValue>().filter(outputsIdFilter::accepts)

    private fun findStepDefinitionPsi(element: PsiElement, rangeInElement: TextRange?): PsiElement? {
      // The search starts at the element itself; without a `runs` or `jobs.<id>` ancestor, there
      // is no step to find.
      val stepsSection = element.parentsOfType<YAMLKeyValue>(true).filter(stepsParentFilter::accepts).firstOrNull() ?: return null
      // The regex runs over the element's text through a bombed sequence, so matching gives up
      // after 1000 ms instead of hanging on pathological input; group 2 is the step id. A reference
      // takes the match holding its own range, so each one resolves against its own step.
      val stepId = referencePrefixRegex.findAll(StringUtil.newBombedCharSequence(element.text, 1000))
        .firstOrNull { rangeInElement == null || rangeInElement.startOffset in it.range }?.groups?.get(2)?.value ?: return null
      // Returns the sequence item holding the `id` key, so that the step's `uses` key can be
      // searched; the first step with an equal id wins.
      return SyntaxTraverser.psiTraverser(stepsSection).filterIsInstance<YAMLKeyValue>().filter(stepIdFilter::accepts).firstOrNull { step ->
        step.valueText == stepId
      }?.let { PsiTreeUtil.getParentOfType(it, YAMLSequenceItem::class.java, true) }
    }
  }
}
