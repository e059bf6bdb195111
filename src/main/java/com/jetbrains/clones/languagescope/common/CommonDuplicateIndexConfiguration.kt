package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.DuplicateIndexConfiguration

/**
 * The index settings of a language as stored before [com.jetbrains.clones.configuration.CommonDuplicateState].
 * No older store exists, so these are the defaults.
 */
class CommonDuplicateIndexConfiguration(@Suppress("unused") val language: String) : DuplicateIndexConfiguration {
  /**
   * Only isEnabled can change; the other settings are fixed for this configuration.
   */
  override var isEnabled: Boolean = true
  override val windowSize: Int = 15
  override val anonymizeFunctions: Boolean = false
  override val anonymizeIdentifiers: Boolean = true
  override val anonymizeLiterals: Boolean = false
}
