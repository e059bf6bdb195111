// Stand-in for the IDE host: progress of a running task (only cancellation here).
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  default void checkCanceled() { }
}
