// Stand-in for the IDE host: opens a settings page; here the request is only recorded.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();
  private final List<String> shown = new CopyOnWriteArrayList<>();

  public static ShowSettingsUtil getInstance() {
    return INSTANCE;
  }

  public void showSettingsDialog(Project project, String nameToSelect) {
    shown.add(nameToSelect);
  }
}
