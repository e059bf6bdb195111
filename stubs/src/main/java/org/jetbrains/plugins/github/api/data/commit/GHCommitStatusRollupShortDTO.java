// Stand-in for the IDE host's GitHub support: the overall check state of a commit (statusCheckRollup.state).
package org.jetbrains.plugins.github.api.data.commit;

import org.jetbrains.plugins.github.api.data.GHCommitStatusContextState;

public class GHCommitStatusRollupShortDTO {
  private final GHCommitStatusContextState state;

  public GHCommitStatusRollupShortDTO(GHCommitStatusContextState state) {
    this.state = state;
  }

  public GHCommitStatusContextState getState() { return state; }
}
