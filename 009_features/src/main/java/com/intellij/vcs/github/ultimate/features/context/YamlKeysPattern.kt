package com.intellij.vcs.github.ultimate.features.context

import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.context.fullYamlKey
import org.jetbrains.yaml.psi.YAMLKeyValue

/**
 * Accepts a key-value whose dotted key path from the root (sequence items add nothing, e.g.
 * `jobs.build.steps.uses`) fully matches one of [regexes].
 */
fun yamlKeysPattern(vararg regexes: String): PsiElementPattern.Capture<YAMLKeyValue> {
  val compiled = regexes.map(::Regex)
  return PlatformPatterns.psiElement(YAMLKeyValue::class.java).with(object : PatternCondition<YAMLKeyValue>("yaml keys") {
    override fun accepts(keyValue: YAMLKeyValue, context: ProcessingContext?): Boolean {
      val path = fullYamlKey(keyValue)
      return compiled.any { it.matches(path) }
    }
  })
}
