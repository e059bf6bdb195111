// Stand-in for the IDE host's GitHub support: the conclusion of a completed check run (GraphQL CheckConclusionState).
package org.jetbrains.plugins.github.api.data;

public enum GHCommitCheckSuiteConclusion { ACTION_REQUIRED, CANCELLED, FAILURE, TIMED_OUT, STARTUP_FAILURE, STALE, NEUTRAL, SKIPPED, SUCCESS }
