/*
 * Failed-load state that carries fallback data, which may be null, with its time.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import java.time.Instant

internal class FailedToDownloadDataState(val fallbackData: GitLabCiEnvVarsData?, time: Instant) : DataStateBase(time)
