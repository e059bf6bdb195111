/*
 * Keeps an application-wide cache of GitLab CI predefined-variable data in a state flow and
 * refreshes it in the background. Each read first checks whether the cached state is missing or
 * too old. If so, it launches a download on the service scope, guarded by a mutex so that only one
 * download runs at a time. Reads return the current state at once and wait only when nothing has
 * been published yet. A failed download records a failure state that keeps the last usable data.
 */
package com.intellij.vcs.gitlab.ultimate.features.codeInsight.variables

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.time.withTimeoutOrNull
import org.jetbrains.annotations.TestOnly
import java.io.IOException
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.util.concurrent.CancellationException

@Service(Service.Level.APP)
class GitLabCiEnvVarsService(private val serviceCoroutineScope: CoroutineScope) {

    /**
     * Null means nothing is cached. Otherwise it holds the last download outcome and its
     * timestamp, which drive both reads and staleness checks.
     */
    private val envVarsDataState = MutableStateFlow<DataStateBase?>(null)
    private val refreshFromExternalSourceLock = Mutex()

    companion object {

        private val LOG = logger<GitLabCiEnvVarsService>()

        fun getInstance(): GitLabCiEnvVarsService = service()

        private val UPDATE_TIME_PERIOD_AFTER_SUCCESS: Duration = Duration.ofHours(24)
        // Failed downloads are retried much sooner than successful ones are renewed. For example,
        // a failure at 10:00:00 allows a new attempt from 10:00:31, since the age must exceed 30
        // seconds.
        private val UPDATE_TIME_PERIOD_AFTER_FAILURE: Duration = Duration.ofSeconds(30)
    }

    fun clearCachedData() {
        LOG.trace("clear cached data")
        // Resetting to null makes the next read start a refresh and wait for its result.
        envVarsDataState.value = null
    }

    @TestOnly
    internal fun setCashedData(data: GitLabCiEnvVarsData) {
        envVarsDataState.value = SuccessfullyDownloadedDataState(data, Instant.now())
    }

    /**
     * Yields null if nothing arrives within the timeout, for example while a first download is
     * still running.
     */
    suspend fun getDataWithTimeoutNull(timeout: Duration): GitLabCiEnvVarsData? =
        withTimeoutOrNull(timeout) { getData() }

    private suspend fun getData(): GitLabCiEnvVarsData? {
        // A stale state is still returned below while the refresh runs. Only a null state makes
        // the caller suspend.
        requestRefreshingDataFromExternalSourceIfNeed()

        // no state yet: wait for the first non-null state published by the refresh
        return (envVarsDataState.value
                ?: envVarsDataState.filter { it != null }.first()
                ?: throw IllegalStateException()).getDataOrFallbackData()
    }

    private fun requestRefreshingDataFromExternalSourceIfNeed() {
        LOG.trace("requestRefreshingDataFromExternalSourceIfNeed() called")
        envVarsDataState.value.also { dataState ->
            if (dataState == null
                || (dataState is SuccessfullyDownloadedDataState &&
                        Duration.between(dataState.time, Instant.now())
                            .compareTo(UPDATE_TIME_PERIOD_AFTER_SUCCESS) > 0)
                || (dataState is FailedToDownloadDataState &&
                        Duration.between(dataState.time, Instant.now())
                            .compareTo(UPDATE_TIME_PERIOD_AFTER_FAILURE) > 0)
            ) {
                LOG.trace("requestRefreshingDataFromExternalSourceIfNeed: call requestRefreshingDataFromExternalSource")
                requestRefreshingDataFromExternalSource()
            }
        }
    }

    private fun requestRefreshingDataFromExternalSource() {
        serviceCoroutineScope.launch {
            val owner = "refreshing predefined variables data from external source, started at " +
                    "${LocalDateTime.now()}"

            // tryLock does not wait. If another refresh holds the lock, this coroutine ends
            // without touching the state.
            if (refreshFromExternalSourceLock.tryLock(owner = owner)) {
                try {
                    val newData = refreshDataFromExternalSource()

                    LOG.trace("requestRefreshingDataFromExternalSource: " +
                                "new state: SuccessfullyDownloadedDataState")
                    envVarsDataState.value = SuccessfullyDownloadedDataState(
                        data = newData,
                        time = Instant.now()
                    )
                } catch (e: Exception) {
                    // Cancellation propagates unchanged. An IOException is recorded and logged at
                    // debug level. Any other exception is recorded and then rethrown into the
                    // scope.
                    when (e) {
                        is CancellationException -> throw e
                        is IOException -> {
                            updateDataStateWithFailure()
                            LOG.debug("Failed to download predefined variables data from external source", e)
                        }

                        else -> {
                            updateDataStateWithFailure()
                            throw e
                        }
                    }
                }
                finally {
                    // Unlocking with the same owner string ties the release to this coroutine's
                    // own tryLock.
                    refreshFromExternalSourceLock.unlock(owner = owner)
                }
            }
        }
    }

    private fun updateDataStateWithFailure() {
        val prevState = envVarsDataState.value
        // Carries the last usable data forward, so a failed refresh does not take away what
        // readers already had.
        val prevValidData = prevState?.getDataOrFallbackData()

        LOG.trace("requestRefreshingDataFromExternalSource: new state: FailedToDownloadDataState")
        envVarsDataState.value = FailedToDownloadDataState(
            fallbackData = prevValidData,
            time = Instant.now()
        )
    }

    /**
     * Runs the download on the IO dispatcher rather than on the calling coroutine's dispatcher.
     */
    private suspend fun refreshDataFromExternalSource(): GitLabCiEnvVarsData =
        withContext(Dispatchers.IO, DownloadPredefinedVariablesData())
}
