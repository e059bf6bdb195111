package com.intellij.vcs.gitlab.ultimate.features.codeInsight

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.context.fullYamlKey

/**
 * Accepts an element whose full YAML key path wholly matches one of the given key-path regexes.
 */
fun yamlKeysPattern(vararg keys: String): ElementPattern<PsiElement> {
  val regexes = keys.map { Regex(it) }
  return PlatformPatterns.psiElement().with(object : PatternCondition<PsiElement>("yamlKeys") {
    override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean {
      val key = fullYamlKey(element)
      return regexes.any { it.matches(key) }
    }
  })
}
