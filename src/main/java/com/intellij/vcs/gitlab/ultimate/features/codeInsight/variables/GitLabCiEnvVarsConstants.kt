/*
 * Longest wait for variables data when completing variable names.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import java.time.Duration

val GET_VARIABLES_DATA_TIMEOUT: Duration = Duration.ofSeconds(5)
