/*
 * Per-language inspection settings: the minimum duplicate size, exposed as minSize, and whether
 * subsequences are reported. The constructor values are remembered as defaults. write stores only
 * the attributes that differ from them, and read overwrites only the values whose attributes are
 * present and parse.
 */
package com.jetbrains.clones.languagescope.common

import com.jetbrains.clones.configuration.DuplicateInspectionConfiguration
import org.jdom.Element
import org.jetbrains.annotations.NonNls

/**
 * Writes only the values that differ from those it was created with, so that a default
 * configuration leaves its element empty.
 */
class CommonDuplicateInspectionConfiguration(
  var minimumDuplicateSize: Int,
  var subsequencesEnabled: Boolean
) : DuplicateInspectionConfiguration {
  /**
   * Captured once at construction; later changes to the public fields do not move them.
   */
  private val defaultMinimumDuplicateSize = minimumDuplicateSize
  private val defaultSubsequencesEnabled = subsequencesEnabled

  override var minSize: Int
    get() = minimumDuplicateSize
    set(value) {
      minimumDuplicateSize = value
    }

  override fun write(element: Element) {
    if (minimumDuplicateSize != defaultMinimumDuplicateSize) {
      element.setAttribute(optionMinSize, minimumDuplicateSize.toString())
    }
    if (subsequencesEnabled != defaultSubsequencesEnabled) {
      element.setAttribute(optionSubsequences, subsequencesEnabled.toString())
    }
  }

  override fun read(element: Element) {
    // A non-numeric minSize is ignored; subsequences accepts any text, and anything other than
    // true, ignoring case, reads as false.
    element.getAttributeValue(optionMinSize)?.toIntOrNull()?.let { minimumDuplicateSize = it }
    element.getAttributeValue(optionSubsequences)?.let { subsequencesEnabled = it.toBoolean() }
  }

  companion object {
    @NonNls
    private const val optionMinSize = "minSize"
    @NonNls
    private const val optionSubsequences = "subsequences"
  }
}
