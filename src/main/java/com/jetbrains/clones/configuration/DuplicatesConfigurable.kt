/*
 * Builds a settings page that lists each unique duplicate scope with a checkbox for enabling it,
 * and shows beside the list the settings panel of the selected scope. Each scope contributes a
 * Configurable paired with its index configuration, and the pairing is built once on first use. A
 * scope counts as modified when its checkbox differs from the stored enabled flag or when its own
 * Configurable reports changes. Apply writes back the modified scopes and then requests a rebuild
 * of the hash fragment index. The list reference exists only from createPanel until
 * disposeUIResources.
 */
package com.jetbrains.clones.configuration

import com.intellij.ide.IdeBundle
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.ui.CheckBoxList
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI.Borders.empty
import com.intellij.util.ui.JBUI.scale
import com.intellij.util.ui.UIUtil
import com.jetbrains.clones.index.HashFragmentIndex
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import java.awt.BorderLayout
import java.awt.CardLayout
import javax.swing.JComponent
import javax.swing.JPanel

class DuplicatesConfigurable : SearchableConfigurable {
  override fun getId(): String = "duplicates.index"

  override fun getHelpTopic() = "settings.editor.duplicates"

  override fun getDisplayName() = IdeBundle.message("configurable.DuplicatesConfigurable.display.name")

  /**
   * The same Configurable instances serve as map keys and as list items, so list lookups by item
   * match the map entries.
   */
  private val configurableSettingsMap: Map<Configurable, DuplicateIndexConfiguration> by lazy {
    createConfigurableSettingsMap()
  }
  private var descriptionList: CheckBoxList<Configurable>? = null

  private fun createConfigurableSettingsMap(): Map<Configurable, DuplicateIndexConfiguration> =
    DuplicateScopeExtension.findAllUniqueDuplicateScopes().associate { it.createIndexConfigurable() to it.indexConfiguration }

  override fun isModified(): Boolean = configurableSettingsMap.keys.any { isModified(it) }

  /**
   * With no list, isItemSelected yields null, which differs from the non-null stored flag, so
   * every scope reads as modified; apply then skips each one because its selection is null.
   */
  private fun isModified(configurable: Configurable): Boolean =
    descriptionList?.isItemSelected(configurable) != configurableSettingsMap[configurable]?.isEnabled ||
    configurable.isModified

  override fun createComponent(): JComponent = createPanel()

  override fun apply() {
    // The rebuild is requested on every apply, including when the filter selects no scope.
    configurableSettingsMap.keys.filter { isModified(it) }.forEach(::apply)
    HashFragmentIndex.requestRebuild()
  }

  private fun apply(configurable: Configurable) {
    val isEnabled = descriptionList?.isItemSelected(configurable)
    if (isEnabled != null) {
      configurableSettingsMap[configurable]?.isEnabled = isEnabled
      configurable.apply()
    }
  }

  override fun reset() {
    // Only modified scopes are reset: each one's Configurable is reset and its checkbox is set
    // back to the stored flag.
    configurableSettingsMap.keys.filter { isModified(it) }.forEach {
      reset(it)
      descriptionList?.repaint()
    }
  }

  private fun reset(configurable: Configurable) {
    configurableSettingsMap[configurable]?.let {
      configurable.reset()
      descriptionList?.setItemSelected(configurable, it.isEnabled)
    }
  }

  private fun createPanel(): JPanel {
    val root = JPanel()
    root.layout = BorderLayout(scale(2), scale(2))

    val cardLayout = CardLayout()
    val descriptionPanel = JPanel(cardLayout)
    descriptionPanel.border = empty(2, 6)
    root.add(descriptionPanel, BorderLayout.CENTER)

    val list = CheckBoxList<Configurable>()
    list.border = empty(2, 6, 2, 24)
    // A scope whose Configurable returns no component is left out of both the list and the card
    // panel, and cards are keyed by display name.
    for ((configurable, configuration) in configurableSettingsMap) {
      val name = configurable.displayName
      val component = configurable.createComponent()
      if (component != null) {
        list.addItem(configurable, name, configuration.isEnabled)
        descriptionPanel.add(component, name)
      }
    }
    // Selecting a row shows its card and enables or disables the card panel's controls to match
    // that row's checkbox.
    list.addListSelectionListener {
      val selectedIndex = list.selectedIndex
      val configurable = list.getItemAt(selectedIndex)
      if (configurable != null) {
        cardLayout.show(descriptionPanel, configurable.displayName)
        UIUtil.setEnabled(descriptionPanel, list.isItemSelected(configurable), true)
      }
    }
    // Ticking or clearing any checkbox enables or disables every control in the card panel,
    // recursively.
    list.setCheckBoxListListener { index, value ->
      val configurable = list.getItemAt(index)
      if (configurable != null) {
        UIUtil.setEnabled(descriptionPanel, value, true)
      }
    }
    // Selecting the first row fires the selection listener, so the first card is shown with the
    // right enabled state from the start.
    if (!list.isEmpty) {
      list.selectedIndex = 0
    }
    root.add(JBScrollPane(list), BorderLayout.WEST)

    descriptionList = list
    return root
  }

  override fun disposeUIResources() {
    descriptionList = null
  }
}
