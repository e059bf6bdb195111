// Stand-in for the IDE host: creates problem descriptors.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;

public class InspectionManager {
  private final Project project;

  public InspectionManager(Project project) {
    this.project = project;
  }

  public static InspectionManager getInstance(Project project) {
    return project.getService(InspectionManager.class);
  }

  public Project getProject() { return project; }
}
