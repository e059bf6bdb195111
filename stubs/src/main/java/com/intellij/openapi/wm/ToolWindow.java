// Stand-in for the IDE host: a tool window with tabs (no frame; show and hide run their callback at once).
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;

public interface ToolWindow {
  ContentManager getContentManager();

  void show(Runnable runnable);

  void hide(Runnable runnable);

  void setAvailable(boolean available);

  boolean isAvailable();
}
