// Stand-in for the IDE host: the application, one per run; EDT work runs at once on the calling thread.
package com.intellij.openapi.application;

import com.intellij.serviceContainer.ComponentManagerImpl;

public class Application extends ComponentManagerImpl {
  public void invokeLater(Runnable runnable, ModalityState state) { runnable.run(); }

  @Override
  public String toString() {
    return "Application";
  }
}
