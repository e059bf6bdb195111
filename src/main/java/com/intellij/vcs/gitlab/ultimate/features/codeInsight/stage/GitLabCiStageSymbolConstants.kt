/*
 * Fixed stage name lists: two predefined and three default stages.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.stage

internal val PREDEFINED_STAGES = listOf(".pre", ".post")

internal val DEFAULT_STAGES = listOf("build", "test", "deploy")
