/*
 * Keeps the duplicate inspection options, one global settings object plus one configuration per
 * language, and moves them to and from an XML element. The language map is filled at construction
 * with a default configuration for each unique registered duplicate scope, keyed by language name.
 * Because of that, read can only update languages that are already known and ignores any other
 * names it finds. write adds a GlobalSettings child and a Languages child only when each has
 * content.
 */
package com.jetbrains.clones.configuration

import com.intellij.openapi.util.JDOMUtil
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.languagescope.DuplicateScopeExtension
import org.jdom.Element
import org.jetbrains.annotations.NonNls

class DuplicateInspectionState {
  companion object {
    @NonNls
    private const val fieldGlobal = "GlobalSettings"
    @NonNls
    private const val fieldLanguages = "Languages"
    @NonNls
    private const val fieldLanguage = "language"
    @NonNls
    private const val optionLanguage = "name"
  }

  val globalSettings: GlobalSettings = GlobalSettings()

  /**
   * Scopes with the same language name collapse to one entry, and the last one produced by
   * associateBy wins.
   */
  private val inspectionConfigurations: MutableMap<String, DuplicateInspectionConfiguration> = loadDefaults()

  private fun loadDefaults() = DuplicateScopeExtension
    .findAllUniqueDuplicateScopes()
    .associateBy({ it.languageName }, { it.createDefaultConfiguration() })
    .toMutableMap()

  fun findConfiguration(scope: DuplicateScope) = inspectionConfigurations[scope.languageName]

  /**
   * A language is written only when its configuration added something to its element, and only
   * then is the name attribute set, so the name alone never makes an element non-empty.
   */
  fun write(node: Element) {
    val languages = Element(fieldLanguages)
    for ((name, configuration) in inspectionConfigurations) {
      val element = Element(fieldLanguage)
      configuration.write(element)
      if (!JDOMUtil.isEmpty(element)) {
        element.setAttribute(optionLanguage, name)
        languages.addContent(element)
      }
    }
    val globalElement = Element(fieldGlobal)
    globalSettings.write(globalElement)
    if (!JDOMUtil.isEmpty(globalElement)) {
      node.addContent(globalElement)
    }
    if (!JDOMUtil.isEmpty(languages)) {
      node.addContent(languages)
    }
  }

  /**
   * A missing Languages or GlobalSettings child leaves the current values as they are, and
   * language children without a name attribute are skipped.
   */
  fun read(node: Element) {
    val langsNode = node.getChild(fieldLanguages)
    val elements = langsNode?.children ?: emptyList()
    for (element in elements) {
      if (fieldLanguage == element.name) {
        val name = element.getAttributeValue(optionLanguage)
        if (name != null) {
          inspectionConfigurations[name]?.read(element)
        }
      }
    }

    val globalElement = node.getChild(fieldGlobal)
    if (globalElement != null) {
      globalSettings.read(globalElement)
    }
  }
}
