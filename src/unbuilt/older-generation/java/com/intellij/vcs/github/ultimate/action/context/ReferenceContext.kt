package com.intellij.vcs.github.ultimate.action.context

import com.intellij.codeInsight.lookup.AutoCompletionPolicy
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiReference
import com.intellij.vcs.github.ultimate.action.GitHubActionContext
import kotlinx.collections.immutable.toImmutableList
import org.jetbrains.yaml.psi.YAMLValue
import javax.swing.Icon
import kotlin.sequences.Sequence
import kotlin.text.MatchResult
import kotlin.text.Regex

/**
 * The abstract ReferenceContext class defines a context in which references are used.
 *
 * @property icon The icon associated with the context.
 * @property referencePrefixRegex The regex pattern used to match the prefix of a reference in a value.
 * @property completePrefixRegex The regex pattern used to match the prefix of a complete reference in a value.
 * @property resolver The element resolver used to resolve elements within the context.
 */
abstract class ReferenceContext : GitHubActionContext {
  open val resolver: ContextElementResolver? = null
  override val icon: Icon
    get() = AllIcons.Vcs.Vendors.Github

  abstract val referencePrefixRegex: Regex
  protected abstract val completePrefixRegex: Regex

  open fun createLookupElement(element: PsiElement): LookupElement {
    // Named elements show their name, or an empty string when the name is null. Other elements
    // show their full text.
    val elementString = if (element is PsiNamedElement) element.name.orEmpty() else element.text
    return LookupElementBuilder.create(elementString)
      .withIcon(icon)
      .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE)
  }

  /**
   * The bombed sequence limits matching to 1000 ms, so a slow regex on long text fails instead of
   * hanging.
   */
  override fun canComplete(s: String): Boolean = completePrefixRegex.matches(StringUtil.newBombedCharSequence(s, 1000))

  /**
   * Final so every context scans with the same time limit. Subclasses add references through
   * createPsiReference, and matches that return null are dropped.
   */
  final override fun providePsiReferences(element: YAMLValue): List<PsiReference> =
    referencePrefixRegex.findAll(StringUtil.newBombedCharSequence(element.text, 1000))
      .mapNotNull { createPsiReference(element, it) }
      .toImmutableList()

  protected open fun createPsiReference(element: YAMLValue, matchResult: MatchResult): PsiReference? = null

  /**
   * Empty when no resolver is set or the resolver gives no search context.
   */
  override fun provideElements(yamlElement: PsiElement): Sequence<LookupElement> =
    resolver?.getSearchContext(yamlElement)
      ?.let { resolver?.findAllElements(it) }
      ?.map(::createLookupElement)
    ?: emptySequence()

  open fun calculateRange(matchResult: MatchResult): TextRange = TextRange.EMPTY_RANGE
}
