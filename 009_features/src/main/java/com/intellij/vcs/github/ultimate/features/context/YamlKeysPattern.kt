package com.intellij.vcs.github.ultimate.features.context

import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.patterns.PsiElementPattern
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.context.fullYamlKey
import org.jetbrains.yaml.psi.YAMLKeyValue

/**
 * Accepts a key-value whose dotted key path from the document root (sequence items add no segment, e.g.
 * `jobs.build.steps.uses`) wholly matches one of the regexes.
 */
fun yamlKeysPattern(vararg keys: String): PsiElementPattern.Capture<YAMLKeyValue> {
  val regexes = keys.map { Regex(it) }
  return PlatformPatterns.psiElement(YAMLKeyValue::class.java).with(object : PatternCondition<YAMLKeyValue>("yamlKeys") {
    override fun accepts(keyValue: YAMLKeyValue, context: ProcessingContext?): Boolean {
      val path = fullYamlKey(keyValue)
      return regexes.any { it.matches(path) }
    }
  })
}
