// Stand-in for the IDE host's GitHub support: the state of a commit status (GraphQL StatusState).
package org.jetbrains.plugins.github.api.data;

public enum GHCommitStatusContextState { ERROR, FAILURE, EXPECTED, PENDING, SUCCESS }
