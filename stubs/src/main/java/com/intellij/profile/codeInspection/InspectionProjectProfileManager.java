// Stand-in for the IDE host: the project's inspection profile.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.project.Project;

public class InspectionProjectProfileManager {
  /**
   * A fresh profile; the platform loads the project's.
   */
  private final InspectionProfileImpl profile = new InspectionProfileImpl();

  public static InspectionProjectProfileManager getInstance(Project project) {
    return project.getService(InspectionProjectProfileManager.class);
  }

  public InspectionProfileImpl getCurrentProfile() {
    return profile;
  }
}
