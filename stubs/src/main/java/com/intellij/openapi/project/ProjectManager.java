// Stand-in for the IDE host: opens projects on folders and runs their startup activities.
package com.intellij.openapi.project;

import com.intellij.ide.plugins.PluginDescriptors;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.startup.StartupActivity;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
  private static final ProjectManager INSTANCE = new ProjectManager();
  private final List<Project> open = new CopyOnWriteArrayList<>();

  public static ProjectManager getInstance() {
    return INSTANCE;
  }

  public Project[] getOpenProjects() {
    return open.toArray(new Project[0]);
  }

  /** Opens the folder as a project and runs the registered startup activities. */
  public Project loadAndOpenProject(Path folder) {
    Project project = new Project(folder);
    open.add(project);
    // Activities run here one by one on the calling thread before the project is returned, whereas
    // the host runs post-startup work after the project has opened.
    for (String name : List.of("com.intellij.postStartupActivity", "com.intellij.startupActivity", "com.intellij.backgroundPostStartupActivity")) {
      for (PluginDescriptors.ExtensionBean bean : PluginDescriptors.beans(name)) {
        Object activity = bean.instantiate();
        if (activity instanceof ProjectActivity projectActivity) {
          try {
            BuildersKt.runBlocking(Dispatchers.getDefault(), (scope, continuation) -> projectActivity.execute(project, continuation));
          }
          catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
        else if (activity instanceof StartupActivity startupActivity) {
          startupActivity.runActivity(project);
        }
      }
    }
    return project;
  }

  public void closeAndDispose(Project project) {
    open.remove(project);
    project.dispose();
  }
}
