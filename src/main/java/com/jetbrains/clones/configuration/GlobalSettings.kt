/*
 * Holds where duplicates are searched and round-trips that choice through a JDOM element's scope
 * attribute.
 */
package com.jetbrains.clones.configuration

import org.jdom.Element
import org.jetbrains.annotations.NonNls

/**
 * The inspection settings shared by all languages: where duplicates are looked for.
 */
class GlobalSettings {
  var scope: RestrictedDuplicateScope = RestrictedDuplicateScope.EVERYWHERE

  fun write(element: Element) {
    // EVERYWHERE is the default, so it is not written; a missing attribute leaves a fresh instance
    // at EVERYWHERE when read.
    if (scope != RestrictedDuplicateScope.EVERYWHERE) {
      element.setAttribute(optionScope, scope.name)
    }
  }

  fun read(element: Element) {
    val value = element.getAttributeValue(optionScope) ?: return
    // An unknown name leaves the current scope unchanged instead of failing.
    RestrictedDuplicateScope.entries.find { it.name == value }?.let { scope = it }
  }

  companion object {
    @NonNls
    private const val optionScope = "scope"
  }
}
