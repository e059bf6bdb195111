/*
 * Defines the `env` expression context, which recognises `env.NAME` references and resolves each
 * one to the matching key inside an `env:` mapping. The resolver starts at the reference element
 * and walks up through every enclosing YAML mapping, innermost first. It collects the entries of
 * each `env` block it finds, and the first entry whose key equals the reference text wins, so an
 * inner `env` shadows an outer one.
 */
package com.intellij.vcs.github.ultimate.features.context.handler

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.util.parentsOfType
import com.intellij.vcs.github.ultimate.features.context.ContextElementResolver
import com.intellij.vcs.github.ultimate.features.context.ReferenceContext
import javax.swing.Icon
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping

/**
 *
 * Refer to environment variables in your workflow file with the `env` context.
 *
 *
 * See [env Context official GH doc](https://docs.github.com/en/actions/learn-github-actions/contexts#env-context)
 */
@Suppress("UNUSED")
object EnvContext : ReferenceContext() {
  /**
   * Group 2 is the variable name. It must start with a letter or underscore and may also contain
   * digits and hyphens.
   */
  override val referencePrefixRegex = Regex("(env)\\.([a-zA-Z_][a-zA-Z0-9_-]*)")
  override val completePrefixRegex = Regex("env")
  override val icon: Icon = AllIcons.Nodes.Variable
  override fun calculateRange(matchResult: MatchResult): TextRange {
    // For `env.MY_VAR` at offset 0, group 2 spans 4..9, giving TextRange(4, 10), because
    // IntRange.last is inclusive and the end is exclusive.
    return TextRange(matchResult.groups[2].let { it?.range?.first ?: matchResult.range.first },
                     matchResult.groups[2].let { it?.range?.last ?: matchResult.range.last } + 1)
  }

  override val resolver = EnvResolver()

  class EnvResolver : ContextElementResolver<YAMLKeyValue> {
    // Uses the element itself as the scope; the upward walk happens in getReferenceCandidates.
    override fun calculateResolveScope(element: PsiElement): PsiElement = element

    override fun resolvePsiElement(reference: PsiReference): PsiElement? {
      val element = reference.element
      return getReferenceCandidates(calculateResolveScope(element)).firstOrNull { it.keyText == reference.canonicalText }
    }

    // An `env` value that is not a mapping, such as a scalar, contributes no candidates.
    override fun getReferenceCandidates(scope: PsiElement): Sequence<YAMLKeyValue> = scope.parentsOfType<YAMLMapping>(true)
      .mapNotNull { it.getKeyValueByKey("env") }
      // Check is mapping
      .filter { it.value is YAMLMapping }
      .flatMap { (it.value as YAMLMapping).keyValues }
  }
}
