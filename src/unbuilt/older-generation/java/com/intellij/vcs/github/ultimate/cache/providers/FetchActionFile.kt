/*
 * Lets a suspending caller run the blocking resolveActionFileTask. Every argument is passed on
 * unchanged, and the resolved file, or null, is returned.
 */
package com.intellij.vcs.github.ultimate.cache.providers

import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.testFramework.LightVirtualFile
import org.jetbrains.plugins.github.api.GithubApiRequestExecutor
import org.jetbrains.plugins.github.api.GithubServerPath

internal suspend fun fetchActionFile(serverUrl: GithubServerPath,
                                     user: String,
                                     repo: String,
                                     pathToFile: String,
                                     actionVersion: String,
                                     actionPath: String,
                                     requestExecutor: GithubApiRequestExecutor): LightVirtualFile? {
  // coroutineToIndicator runs the block with a progress indicator tied to this coroutine, so
  // cancelling the caller also cancels the blocking task.
  return coroutineToIndicator {
    resolveActionFileTask(
      serverUrl = serverUrl,
      user = user,
      repo = repo,
      pathToFile = pathToFile,
      actionVersion = actionVersion,
      actionPath = actionPath,
      requestExecutor = requestExecutor
    )
  }
}
