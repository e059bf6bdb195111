// Stand-in for the IDE host: cancellation checks (nothing is cancelled here).
package com.intellij.openapi.progress;

public class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();

  public static ProgressManager getInstance() { return INSTANCE; }

  /** The indicator of the current thread: none here. */
  public ProgressIndicator getProgressIndicator() { return null; }
}
