package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubApiRequests
import org.jetbrains.plugins.github.api.GithubServerPath
import org.jetbrains.plugins.github.api.util.GithubApiPagesLoader
import java.io.IOException

internal class ActionVersionsBlock(
    private val requestExecutor: GithubApiRequestExecutor,
    private val serverPath: GithubServerPath,
    private val actionNameParsed: List<String>,
    private val actionFullName: String
) : suspend (ProducerScope<String>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<String>) {
        try {
            // Owner is the first element and repo name the last, so for "owner/repo" parsed into
            // two parts the tags of owner/repo are listed.
            val request = GithubApiRequests.Repos.Tags.pages(serverPath, actionNameParsed.first(), actionNameParsed.last())
            // trySend drops a tag silently if the channel is closed or full instead of suspending.
            GithubApiPagesLoader.loadAll(requestExecutor, request).forEach { scope.trySend(it.name) }
        } catch (ex: IOException) {
            logger<RemoteActionsProvider>().debug("Error processing versions for action: $actionFullName", ex)
        }
        // Keeps the producer open until the consumer closes it; nothing needs releasing on close.
        scope.awaitClose(EmptyCloseBlock)
    }
}
