// Stand-in for the IDE host's GitHub support: the suspending form of GithubApiRequestExecutor.execute.
package org.jetbrains.plugins.github.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> GithubApiRequestExecutor.executeSuspend(request: GithubApiRequest<T>): T =
  withContext(Dispatchers.IO) { execute(request) }
