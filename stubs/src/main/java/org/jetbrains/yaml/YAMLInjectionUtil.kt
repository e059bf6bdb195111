// Stand-in for the IDE host's YAML support: helpers for injecting into YAML scalars.
@file:JvmName("YAMLInjectionUtil")

package org.jetbrains.yaml

import com.intellij.lang.Language
import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiLanguageInjectionHost
import org.jetbrains.yaml.psi.YAMLScalar

/** The ranges of a scalar's text that hold its value (quotes and block headers left out). */
val YAMLScalar.yamlLiteralRanges: List<TextRange>
  get() = contentRanges

/** One injection of [language] over [ranges] of [host]; the prefix goes before the first range, the suffix after the last. */
fun MultiHostRegistrar.injectIntoYamlMultiRanges(host: PsiLanguageInjectionHost, ranges: List<TextRange>, language: Language,
                                                 prefix: String?, suffix: String?) {
  if (ranges.isEmpty()) return
  startInjecting(language)
  ranges.forEachIndexed { i, range ->
    addPlace(if (i == 0) prefix else null, if (i == ranges.size - 1) suffix else null, host, range)
  }
  doneInjecting()
}
