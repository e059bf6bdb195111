// Stand-in for the IDE host: the project's tool windows by id.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.impl.ToolWindowImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class ToolWindowManager {
  private final Map<String, ToolWindow> windows = new LinkedHashMap<>();

  public static ToolWindowManager getInstance(Project project) {
    return project.getService(ToolWindowManager.class);
  }

  public ToolWindow getToolWindow(String id) {
    return windows.get(id);
  }

  public ToolWindow registerToolWindow(RegisterToolWindowTask task) {
    if (windows.containsKey(task.getId())) throw new IllegalStateException("Tool window " + task.getId() + " is already registered");
    ToolWindow window = new ToolWindowImpl(task);
    windows.put(task.getId(), window);
    return window;
  }
}
