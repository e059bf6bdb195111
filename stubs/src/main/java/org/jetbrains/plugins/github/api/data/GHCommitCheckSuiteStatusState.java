// Stand-in for the IDE host's GitHub support: the status of a check run (GraphQL CheckStatusState).
package org.jetbrains.plugins.github.api.data;

public enum GHCommitCheckSuiteStatusState { REQUESTED, QUEUED, PENDING, WAITING, IN_PROGRESS, COMPLETED }
