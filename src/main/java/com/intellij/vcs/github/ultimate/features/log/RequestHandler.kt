/*
 * Forwards a request's commits and change callback to the loader, which loads statuses for its own
 * project.
 */
package com.intellij.vcs.github.ultimate.features.log

private class RequestHandler(private val loader: GitHubCommitStatusLoader) {

  suspend operator fun invoke(request: GitHubCommitStatusLoader.Request) {
    val (commits, onChange) = request
    loader.loadStatuses(loader.project, commits, onChange)
  }
}
