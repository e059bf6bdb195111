/*
 * Gives language scopes shared defaults: index options looked up by languageName, a settings page
 * bound to them, default inspection thresholds and a pass-through clone hook.
 */
package com.jetbrains.clones.languagescope.common

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.jetbrains.clones.configuration.CommonDuplicateSettings
import com.jetbrains.clones.configuration.DuplicateLanguageState
import com.jetbrains.clones.languagescope.DuplicateScope
import com.jetbrains.clones.structures.TextClone

/**
 * Abstract implementation of [DuplicateScope] that uses [DuplicateLanguageState] as index options
 * and [CommonDuplicateInspectionConfiguration] as inspection options.
 */
abstract class CommonDuplicateScope : DuplicateScope {
  /**
   * Lazy, so the settings lookup runs on first use and sees the languageName that the concrete
   * subclass overrides.
   */
  override val indexConfiguration: DuplicateLanguageState by lazy { CommonDuplicateSettings.getInstance().getOrRegister(languageName) }

  override fun createIndexConfigurable(): Configurable = DuplicatesCommonConfigurable(languageName, indexConfiguration)

  override fun createDefaultConfiguration(): CommonDuplicateInspectionConfiguration {
    return CommonDuplicateInspectionConfiguration(minimumDuplicateSize = 45, subsequencesEnabled = true)
  }

  /**
   * Returns each clone unchanged and never null, so no clone is dropped or altered here.
   */
  override fun processDuplicate(project: Project, textClone: TextClone): TextClone? = textClone
}
