// Stand-in for the IDE host: cancellation checks (nothing is cancelled here).
package com.intellij.openapi.progress;

public class ProgressIndicatorProvider {
  public static void checkCanceled() { }
}
