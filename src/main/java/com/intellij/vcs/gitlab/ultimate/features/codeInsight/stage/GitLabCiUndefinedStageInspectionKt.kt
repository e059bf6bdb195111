@file:JvmName("GitLabCiUndefinedStageInspectionKt")

package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

/**
 * Shared logger for the stage inspection, kept at file level so the visitor's helpers can reach
 * it.
 */
internal val LOG: Logger = logger<GitLabCiUndefinedStageInspection>()
