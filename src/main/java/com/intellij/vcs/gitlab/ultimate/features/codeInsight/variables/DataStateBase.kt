/*
 * Timestamped result of loading variables data. getDataOrFallbackData returns the downloaded data,
 * or the fallback after a failure, which may be null.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import java.time.Instant

internal sealed class DataStateBase(val time: Instant) {
  fun getDataOrFallbackData(): GitLabCiEnvVarsData? {
    return when (val state = this) {
      is SuccessfullyDownloadedDataState -> state.data
      is FailedToDownloadDataState -> state.fallbackData
    }
  }
}
