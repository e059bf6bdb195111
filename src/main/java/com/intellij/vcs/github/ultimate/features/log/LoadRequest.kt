/*
 * Unpacks a request into its commits and change callback, then loads their statuses for the
 * loader's project.
 */
package com.intellij.vcs.github.ultimate.features.log

private suspend fun GitHubCommitStatusLoader.loadRequest(request: GitHubCommitStatusLoader.Request) {
  val (commits, onChange) = request
  loadStatuses(project, commits, onChange)
}
