/*
 * Adds a settings checkbox bound to anonymizeFunctions, the flag that
 * KotlinDuplicateScope.isAnonymized checks for call names.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindSelected
import com.jetbrains.clones.configuration.DuplicatesBundle

/**
 * Checkbox row toggling anonymization of function names.
 */
internal class FunctionsRow(private val configurable: DuplicatesCommonConfigurable) : (Row) -> Unit {
  override fun invoke(row: Row) {
    // bindSelected loads the flag into the checkbox on reset and writes it back on apply.
    row.checkBox(DuplicatesBundle.getMessage("duplicate.settings.index.functions"))
      .bindSelected(configurable.configuration::anonymizeFunctions)
  }
}
