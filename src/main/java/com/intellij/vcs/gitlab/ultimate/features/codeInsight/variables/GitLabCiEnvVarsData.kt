package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

/**
 * Maps each variable name to its documentation text, null where the description could not be
 * converted; completion uses only the keys.
 */
data class GitLabCiEnvVarsData(val name2Documentation: Map<String, String?>)
