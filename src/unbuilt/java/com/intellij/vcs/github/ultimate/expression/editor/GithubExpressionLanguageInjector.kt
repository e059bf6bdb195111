/*
 * Matches each ${{ ... }} segment in text; the lazy .*? stops at the first closing braces, so two
 * segments on one line match separately.
 */
package com.intellij.vcs.github.ultimate.expression.editor

private val injectedLanguageSegmentPattern = "\\$\\{\\{.*?}}".toRegex()
