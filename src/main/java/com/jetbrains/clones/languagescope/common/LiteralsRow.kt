/*
 * Adds a settings checkbox bound to anonymizeLiterals, the flag that
 * KotlinDuplicateScope.isAnonymized checks for number and string literals.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindSelected
import com.jetbrains.clones.configuration.DuplicatesBundle

/**
 * Checkbox row toggling anonymization of literal values.
 */
internal class LiteralsRow(private val configurable: DuplicatesCommonConfigurable) : (Row) -> Unit {
  override fun invoke(row: Row) {
    // bindSelected loads the flag into the checkbox on reset and writes it back on apply.
    row.checkBox(DuplicatesBundle.getMessage("duplicate.settings.index.literals"))
      .bindSelected(configurable.configuration::anonymizeLiterals)
  }
}
