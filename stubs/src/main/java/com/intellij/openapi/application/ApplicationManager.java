// Stand-in for the IDE host: the one application of the run.
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static volatile Application application;

  public static Application getApplication() {
    // Created on first call, so never null here, unlike the IDE before startup.
    if (application == null) {
      synchronized (ApplicationManager.class) {
        if (application == null) application = new Application();
      }
    }
    return application;
  }
}
