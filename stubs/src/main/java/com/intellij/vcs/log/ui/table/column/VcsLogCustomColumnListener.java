// Stand-in for the IDE host's VCS log: tells the log that custom columns may have become (un)available.
package com.intellij.vcs.log.ui.table.column;

import com.intellij.util.messages.Topic;

public interface VcsLogCustomColumnListener {
  Topic<VcsLogCustomColumnListener> TOPIC = Topic.create("VCS Log Custom Column Listener", VcsLogCustomColumnListener.class);

  default void columnAvailabilityChanged() { }
}
