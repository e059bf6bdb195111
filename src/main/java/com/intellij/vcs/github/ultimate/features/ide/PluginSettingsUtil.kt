/*
 * Reads the advanced IDE setting that turns GitHub Actions support on or off.
 */
package com.intellij.vcs.github.ultimate.features.ide

import com.intellij.openapi.options.advanced.AdvancedSettings

internal fun githubActionsSupportEnabled() = AdvancedSettings.getBoolean("github.actions.support.enabled")
