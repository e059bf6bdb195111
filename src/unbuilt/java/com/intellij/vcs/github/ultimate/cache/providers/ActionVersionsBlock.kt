/*
 * Producer body that sends every tag name of one GitHub repository, page by page, into a channel,
 * then closes it.
 */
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
            // The first element is used as owner and the last as repository name; an empty list
            // throws NoSuchElementException here.
            val request = GithubApiRequests.Repos.Tags.pages(serverPath, actionNameParsed.first(), actionNameParsed.last())
            // send suspends while the channel is full, so no tag is dropped.
            GithubApiPagesLoader.loadAll(requestExecutor, request).forEach { scope.send(it.name) }
        } catch (ex: IOException) {
            // An I/O failure only ends the listing early; tags already sent stay delivered and the
            // flow still completes.
            logger<RemoteActionsProvider>().debug("Error processing versions for action: $actionFullName", ex)
        }
        // The flow ends after the last tag is sent; nothing needs releasing on close.
        scope.channel.close()
        // The channel is already closed, so this returns at once after running the no-op block.
        scope.awaitClose(EmptyCloseBlock)
    }
}
