/*
 * Handles references of the form env.NAME. EnvContext supplies the match and completion regexes,
 * the icon and the highlighted range. Its EnvResolver walks outward through enclosing YAML
 * mappings and gathers the entries of each env mapping as candidates. The first candidate whose
 * key equals the reference's canonical text is the resolve target.
 */
package com.intellij.vcs.github.ultimate.context.handler

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.util.parentsOfType
import com.intellij.vcs.github.ultimate.context.ContextElementResolver
import com.intellij.vcs.github.ultimate.context.ReferenceContext
import org.jetbrains.yaml.psi.YAMLKeyValue
import org.jetbrains.yaml.psi.YAMLMapping
import javax.swing.Icon

object EnvContext : ReferenceContext() {

  /**
   * Group 1 is the literal env and group 2 the variable name, which must start with a letter or
   * underscore; calculateRange relies on group 2.
   */
  override val referencePrefixRegex: Regex = Regex("(env)\\.([a-zA-Z_][a-zA-Z0-9_-]*)")
  override val completePrefixRegex: Regex = Regex("env")
  override val icon: Icon
    get() = AllIcons.Nodes.Variable
  override val resolver = EnvResolver()

  override fun calculateRange(matchResult: MatchResult): TextRange {
    val keyGroup = matchResult.groups[2]
    val start = keyGroup?.range?.first ?: matchResult.range.first
    val end = keyGroup?.range?.last ?: matchResult.range.last
    // TextRange's end is exclusive while IntRange.last is inclusive, hence the +1: for env.FOO
    // matched at offset 0, group 2 spans 4..6, giving TextRange(4, 7); without group 2 the whole
    // match is used.
    return TextRange(start, end + 1)
  }

  class EnvResolver : ContextElementResolver<YAMLKeyValue> {

    override fun calculateResolveScope(element: PsiElement): PsiElement {
      return element
    }

    override fun resolvePsiElement(reference: PsiReference): PsiElement? {
      val element = reference.element
      val resolveScope = calculateResolveScope(element)
      // Nearer env blocks come first in the sequence, so an inner definition shadows an outer one
      // with the same key; yields null when nothing matches.
      return getReferenceCandidates(resolveScope).find { it.keyText == reference.canonicalText }
    }

    override fun getReferenceCandidates(scope: PsiElement): Sequence<YAMLKeyValue> {
      // Passing true includes the scope itself if it is a mapping; env entries whose value is not
      // a mapping are dropped by the filter.
      return scope.parentsOfType<YAMLMapping>(true)
        .mapNotNull { it.getKeyValueByKey("env") }
        .filter { it.value is YAMLMapping }
        .flatMap { (it.value as YAMLMapping).keyValues }
    }
  }
}
