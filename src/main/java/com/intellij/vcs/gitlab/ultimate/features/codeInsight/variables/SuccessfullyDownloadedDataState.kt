/*
 * Holds the variables data from a completed download, which may be null, together with its time.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import java.time.Instant

internal class SuccessfullyDownloadedDataState(val data: GitLabCiEnvVarsData?, time: Instant) : DataStateBase(time)
