/*
 * Language ID used to look up the shell language for injection.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.shell

internal const val SHELL_LANGUAGE_ID: String = "Shell Script"
