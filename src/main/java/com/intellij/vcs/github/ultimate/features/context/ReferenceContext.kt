package com.intellij.vcs.github.ultimate.features.context

import com.intellij.codeInsight.lookup.AutoCompletionPolicy
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.icons.AllIcons
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.PsiReference
import com.intellij.vcs.github.ultimate.features.context.handler.GitHubActionContext
import org.jetbrains.yaml.psi.YAMLPsiElement
import org.jetbrains.yaml.psi.YAMLValue
import javax.swing.Icon

/**
 * Represents a reference-based context that can resolve and complete elements in the PSI structure.
 *
 * This abstract class extends [GitHubActionContext] to provide a base implementation for contexts
 * that need to provide reference completion and resolution functionality.
 */
abstract class ReferenceContext : GitHubActionContext {

  /**
   * The icon to display in the completion popup for this context.
   */
  open val icon: Icon = AllIcons.Vcs.Vendors.Github

  /**
   * Resolver responsible for finding and validating references within this context.
   */
  open val resolver: ContextElementResolver<out YAMLPsiElement>? = null

  /**
   * Regular expression pattern used to identify references in expressions.
   * Should be overridden by subclasses to match their specific syntax.
   */
  protected abstract val referencePrefixRegex: Regex

  /**
   * Regular expression pattern used to identify partial references during completion.
   * Should be overridden by subclasses to match their specific syntax.
   */
  protected abstract val completePrefixRegex: Regex

  /**
   * Creates a lookup element for auto-completion popup.
   *
   * @param element The PSI element to create a lookup element for
   * @return A LookupElement configured with appropriate icon and completion policy
   */
  protected open fun createLookupElement(element: PsiElement): LookupElement {
    // A named element with a null name yields an empty lookup string, and other elements use their
    // raw text.
    val name = if (element is PsiNamedElement) element.name ?: "" else element.text
    return LookupElementBuilder.create(name)
      .withIcon(icon)
      .withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE)
  }

  /**
   * Checks whether the whole expression matches [completePrefixRegex].
   */
  open fun canComplete(expressionString: String): Boolean {
    // The bombed sequence throws once 1000 ms have passed, which caps how long a regex can run on
    // a pathological expression.
    val bombCharSequence = StringUtil.newBombedCharSequence(expressionString, 1000)
    // matches() needs the whole string to match, so for EnvContext only the exact text "env" can
    // complete.
    return completePrefixRegex.matches(bombCharSequence)
  }

  /**
   * Provides PSI references for matching patterns in a YAML value.
   *
   * @param element The YAML value to search for references
   * @return A sequence of PSI references found in the element
   */
  fun providePsiReferences(element: YAMLValue): Sequence<PsiReference> {
    // The same 1000 ms limit caps the scan over the element's full text, which may be long.
    val expressionString = StringUtil.newBombedCharSequence(element.text, 1000)
    // Every match becomes its own reference, and without a resolver the sequence is empty.
    return referencePrefixRegex.findAll(expressionString).mapNotNull { createPsiReference(element, it) }
  }

  /**
   * Creates a PSI reference if this context has a resolver.
   *
   * @param element The YAML value containing the reference
   * @param matchResult The regex match result representing the reference
   * @return A PSI reference if a resolver is available, null otherwise
   */
  private fun createPsiReference(element: YAMLValue, matchResult: MatchResult): PsiReference? {
    // A context with no resolver can still complete but never yields references.
    val resolver = this.resolver ?: return null
    return ContextElementReference(element, calculateRange(matchResult), resolver)
  }

  /**
   * Provides lookup elements for auto-completion.
   *
   * @param yamlElement The YAML element to provide completions for
   * @return A sequence of lookup elements for completion
   */
  open fun provideLookupElements(yamlElement: PsiElement): Sequence<LookupElement> {
    // Both an absent resolver and an absent scope give no completions, not an error.
    val resolver = this.resolver ?: return emptySequence()
    val element = resolver.calculateResolveScope(yamlElement) ?: return emptySequence()
    return resolver.getReferenceCandidates(element).map { createLookupElement(it) }
  }

  /**
   * Calculates the text range for a given match result.
   * Should be overridden by subclasses to handle different reference syntaxes.
   *
   * @param matchResult The regex match result representing the reference
   * @return The text range of the reference within the element
   */
  protected open fun calculateRange(matchResult: MatchResult): TextRange = TextRange.EMPTY_RANGE
}
