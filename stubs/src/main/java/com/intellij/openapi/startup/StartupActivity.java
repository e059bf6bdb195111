// Stand-in for the IDE host: an activity run when a project opens.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
  void runActivity(Project project);
}
