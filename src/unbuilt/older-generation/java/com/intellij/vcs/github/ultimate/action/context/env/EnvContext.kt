/*
 * Recognises env.NAME expressions in workflow YAML values, offers env completion with a variable
 * icon, and builds EnvReference objects whose range covers only the name.
 */
package com.intellij.vcs.github.ultimate.action.context.env

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiReference
import com.intellij.vcs.github.ultimate.action.context.ReferenceContext
import org.jetbrains.yaml.psi.YAMLValue
import javax.swing.Icon

object EnvContext : ReferenceContext() {

  override val propertyName: String get() = "env"
  override val referencePrefixRegex: Regex = """(env)\.([a-zA-Z_][a-zA-Z0-9_-]*)""".toRegex()
  override val completePrefixRegex: Regex = """env""".toRegex()
  override val icon: Icon get() = AllIcons.Nodes.Variable
  override val resolver: EnvResolver = EnvResolver()

  override fun createPsiReference(element: YAMLValue, matchResult: MatchResult): PsiReference? {
    return EnvReference(element, calculateRange(matchResult))
  }

  /**
   * Covers regex group 2 only: env.FOO matched at offset 0 gives TextRange(4, 7), with the end
   * made exclusive by +1. Uses the whole match if group 2 is absent.
   */
  override fun calculateRange(matchResult: MatchResult): TextRange {
    return TextRange(
      matchResult.groups[2]?.range?.first ?: matchResult.range.first,
      (matchResult.groups[2]?.range?.endInclusive ?: matchResult.range.last) + 1
    )
  }
}
