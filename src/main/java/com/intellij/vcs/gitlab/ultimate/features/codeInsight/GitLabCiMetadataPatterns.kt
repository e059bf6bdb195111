/*
 * Builds PSI patterns that match YAML elements by comparing their full key path against regexes.
 * The regexes are compiled once, when a pattern is created. Each test then calls fullYamlKey on
 * the element and needs a whole-string match. GitLabCiMetadataPatterns holds ready-made regexes
 * and key-value patterns for job needs and stage paths.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.PsiElement
import com.intellij.util.ProcessingContext
import org.jetbrains.yaml.context.fullYamlKey
import org.jetbrains.yaml.psi.YAMLKeyValue

/**
 * Accepts an element whose full YAML key path wholly matches one of the given key-path regexes.
 */
fun yamlKeysPattern(vararg keys: String): ElementPattern<PsiElement> {
  // Compiled once per pattern rather than on every match.
  val regexes = keys.map { Regex(it) }
  return PlatformPatterns.psiElement().with(object : PatternCondition<PsiElement>("yamlKeys") {
    override fun accepts(element: PsiElement, context: ProcessingContext?): Boolean {
      val key = fullYamlKey(element)
      // matches requires the whole key, so a regex `a\.b` accepts the key `a.b` but not `x.a.b`.
      return regexes.any { it.matches(key) }
    }
  })
}

/**
 * Key-path regexes from [GitLabCiMetadataPaths] and patterns accepting a [YAMLKeyValue] whose full
 * YAML key wholly matches them.
 */
internal object GitLabCiMetadataPatterns {
  /**
   * Exposed as regexes too, for callers that test key strings directly.
   */
  val JOB_NEEDS_REGEX = Regex(GitLabCiMetadataPaths.JOB_NEEDS)
  val JOB_NEEDS_JOB_REGEX = Regex(GitLabCiMetadataPaths.JOB_NEEDS_JOB)
  val JOB_STAGE_REGEX = Regex(GitLabCiMetadataPaths.JOB_STAGE)

  val JOB_NEEDS_PSI_PATTERN: ElementPattern<YAMLKeyValue> = keyValuePattern(JOB_NEEDS_REGEX)
  val JOB_NEEDS_JOB_PSI_PATTERN: ElementPattern<YAMLKeyValue> = keyValuePattern(JOB_NEEDS_JOB_REGEX)
  val JOB_STAGE_PSI_PATTERN: ElementPattern<YAMLKeyValue> = keyValuePattern(JOB_STAGE_REGEX)

  /**
   * Unlike yamlKeysPattern, this restricts the element to YAMLKeyValue and takes a single compiled
   * regex.
   */
  private fun keyValuePattern(regex: Regex): ElementPattern<YAMLKeyValue> =
    PlatformPatterns.psiElement(YAMLKeyValue::class.java).with(object : PatternCondition<YAMLKeyValue>("fullYamlKey") {
      override fun accepts(keyValue: YAMLKeyValue, context: ProcessingContext?): Boolean = regex.matches(fullYamlKey(keyValue))
    })
}
