// Stand-in for the IDE host: a tool window's state: visible, available, its tabs.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.wm.RegisterToolWindowTask;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.impl.ContentManagerImpl;

public class ToolWindowImpl implements ToolWindow {
  private final ContentManager contentManager = new ContentManagerImpl();
  private boolean visible;
  private boolean available;

  public ToolWindowImpl(RegisterToolWindowTask task) {
    this.available = task.getShouldBeAvailable();
  }

  @Override
  public ContentManager getContentManager() { return contentManager; }

  @Override
  public void show(Runnable runnable) {
    visible = true;
    if (runnable != null) runnable.run();
  }

  @Override
  public void hide(Runnable runnable) {
    visible = false;
    if (runnable != null) runnable.run();
  }

  @Override
  public void setAvailable(boolean available) { this.available = available; }

  @Override
  public boolean isAvailable() { return available; }
}
