/*
 * Destructures a Request into its commits and change callback, and passes both with the loader's
 * project to loadStatuses.
 */
package com.intellij.vcs.github.ultimate.vcs.log

internal class RequestHandler(private val loader: GitHubCommitStatusLoader)
  : suspend (GitHubCommitStatusLoader.Request) -> Unit {
  override suspend operator fun invoke(request: GitHubCommitStatusLoader.Request) {
    val (commits, onChange) = request
    loader.loadStatuses(loader.project, commits, onChange)
  }
}
