// Stand-in for the IDE host's GitHub support: one check of a commit, a check run or a status context.
package org.jetbrains.plugins.github.api.data.commit

import org.jetbrains.plugins.github.api.data.GHCommitCheckSuiteConclusion
import org.jetbrains.plugins.github.api.data.GHCommitCheckSuiteStatusState
import org.jetbrains.plugins.github.api.data.GHCommitStatusContextState

sealed class GHCommitStatusRollupContextDTO {
  class CheckRun(
    val name: String,
    val workflowName: String?,
    val status: GHCommitCheckSuiteStatusState,
    val conclusion: GHCommitCheckSuiteConclusion?,
    val url: String?,
    val title: String?,
  ) : GHCommitStatusRollupContextDTO()

  class StatusContext(
    val context: String,
    val state: GHCommitStatusContextState,
    val targetUrl: String?,
    val description: String?,
  ) : GHCommitStatusRollupContextDTO()
}
