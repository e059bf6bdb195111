/*
 * Settings page that builds its panel with the UI DSL and keeps it for the modified check, apply
 * and reset. It forgets the panel on disposal. Before createComponent and after
 * disposeUIResources, the page reports no changes, and apply and reset do nothing.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.clones.configuration.DuplicateLanguageState
import javax.swing.JComponent

/**
 * The index settings page of one language: the function, identifier and literal rows, bound to
 * [configuration].
 */
class DuplicatesCommonConfigurable(
  private val languageName: String,
  val configuration: DuplicateLanguageState
) : Configurable {
  private var dialogPanel: DialogPanel? = null

  override fun getDisplayName(): String = languageName

  override fun createComponent(): JComponent = panel {
    row(init = FunctionsRow(this@DuplicatesCommonConfigurable))
    row(init = IdentifiersRow(this@DuplicatesCommonConfigurable))
    row(init = LiteralsRow(this@DuplicatesCommonConfigurable))
  }.also { dialogPanel = it }

  override fun isModified(): Boolean = dialogPanel?.isModified() ?: false

  override fun apply() {
    dialogPanel?.apply()
  }

  override fun reset() {
    dialogPanel?.reset()
  }

  /**
   * Only the reference is dropped; the next createComponent builds a fresh panel.
   */
  override fun disposeUIResources() {
    dialogPanel = null
  }
}
