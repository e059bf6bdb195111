package com.jetbrains.clones.configuration

import org.jdom.Element

/**
 * The inspection settings of one language.
 */
interface DuplicateInspectionConfiguration {
  /**
   * Clones whose fragment weight is below this are not reported.
   */
  var minSize: Int

  fun write(element: Element)

  fun read(element: Element)
}
