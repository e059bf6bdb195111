// Stand-in for the IDE host's VCS log: loads data of commits shown in the log.
package com.intellij.vcs.log.data.util

import com.intellij.openapi.Disposable
import com.intellij.vcs.log.CommitId

interface VcsCommitsDataLoader<T> : Disposable {
  fun loadData(commits: List<CommitId>, onChange: (Map<CommitId, T>) -> Unit)
}
