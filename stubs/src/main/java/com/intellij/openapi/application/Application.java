// Stand-in for the IDE host: the application, one per run; EDT work runs at once on the calling thread.
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.util.concurrent.Future;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Application extends ComponentManagerImpl {
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread thread = new Thread(r, "pooled");
    thread.setDaemon(true);
    return thread;
  });

  public void invokeLater(Runnable runnable) { runnable.run(); }

  public void invokeLater(Runnable runnable, ModalityState state) { runnable.run(); }

  public void invokeLater(Runnable runnable, ModalityState state, Object expired) { runnable.run(); }

  public void invokeAndWait(Runnable runnable) { runnable.run(); }

  public void invokeAndWait(Runnable runnable, ModalityState state) { runnable.run(); }

  public void runReadAction(Runnable runnable) { runnable.run(); }

  public <T> T runReadAction(Computable<T> computable) { return computable.compute(); }

  public <T, E extends Throwable> T runReadAction(ThrowableComputable<T, E> computable) throws E { return computable.compute(); }

  public void runWriteAction(Runnable runnable) { runnable.run(); }

  public <T> T runWriteAction(Computable<T> computable) { return computable.compute(); }

  public Future<?> executeOnPooledThread(Runnable runnable) { return pool.submit(runnable); }

  public boolean isDispatchThread() { return true; }

  public boolean isReadAccessAllowed() { return true; }

  public boolean isWriteAccessAllowed() { return true; }

  public boolean isUnitTestMode() { return false; }

  public boolean isHeadlessEnvironment() { return true; }

  public void assertIsDispatchThread() { }

  public void assertReadAccessAllowed() { }

  public ModalityState getDefaultModalityState() { return ModalityState.nonModal(); }

  @Override
  public String toString() {
    return "Application";
  }

  /** The open projects (ProjectManager hands them out). */
  public java.util.List<Project> getOpenProjects() {
    return com.intellij.openapi.project.ProjectManager.getInstance().getOpenProjectList();
  }
}
