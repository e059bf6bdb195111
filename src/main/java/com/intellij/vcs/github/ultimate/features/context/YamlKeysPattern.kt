package com.intellij.vcs.github.ultimate.features.context

import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext
import org.jetbrains.plugins.github.extensions.isGithubActionsFile
import org.jetbrains.yaml.context.fullYamlKey

/**
 * Accepts an element of a GitHub Actions file whose dotted key path from the root (sequence items add nothing, e.g.
 * `jobs.build.steps.uses`) fully matches one of [regexes]: a key-value, and also the value and leaves under it.
 */
fun yamlKeysPattern(vararg regexes: String): PsiElementPattern.Capture<PsiElement> {
  // The regexes are compiled once, when the pattern is built, not on every check. An invalid regex
  // fails here.
  val compiled = regexes.map(::Regex)
  return PlatformPatterns.psiElement().with(object : PatternCondition<PsiElement>("yaml keys") {
    override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean {
      // Files that are not GitHub Actions files are rejected before the key path is computed.
      if (!isGithubActionsFile(element.containingFile)) return false
      val path = fullYamlKey(element)
      // Each regex must match the whole path, not a substring. With no regexes, nothing is
      // accepted.
      return compiled.any { it.matches(path) }
    }
  })
}
