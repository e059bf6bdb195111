// Stand-in for the IDE host's VCS support: a version control system of a project.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;

public abstract class AbstractVcs {
  private final String name;

  /**
   * The project is not kept in this stub, unlike the IDE class.
   */
  protected AbstractVcs(Project project, String name) {
    this.name = name;
  }

  @Override
  public String toString() { return name; }
}
