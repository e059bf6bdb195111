// Stand-in for the IDE host: creates diff panels.
package com.intellij.diff;

import com.intellij.diff.impl.DiffRequestPanelImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

import java.awt.Window;

public class DiffManager {
  private static final DiffManager INSTANCE = new DiffManager();

  public static DiffManager getInstance() {
    return INSTANCE;
  }

  public DiffRequestPanel createRequestPanel(Project project, Disposable parent, Window window) {
    // The arguments are ignored and the panel shows nothing, where the IDE's panel renders the
    // diff.
    return new DiffRequestPanelImpl();
  }
}
