// Stand-in for the IDE host's shell support: registers the shell language when the host starts.
package com.intellij.sh;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

public final class ShLanguageRegistrar implements StartupActivity {
  @Override
  public void runActivity(Project project) {
    ShLanguage.INSTANCE.getID();
  }
}
